/*
 * Bottom popup that shows share platforms in a grid, up to three numbered rule lines and a cancel
 * button. The constructor inflates the layout, init() finds the views, initWindow() sets size,
 * background and animation, initData() fills the rules and attaches the grid adapter, and then the
 * cancel click is bound. The order matters: initData and the cancel binding use views that init()
 * looks up. The ShareBuilder supplies the rule texts and tracking values, and the platform list
 * feeds ShareItemAdapter. Grid item clicks do nothing until setOnItemClickListener is called.
 */
package com.valvavia.yilewan.gbox.plugin.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.share.intance.ShareBuilder;
import com.obveno.gboxbridge.Config;

import java.util.List;

public class ShareWindow extends PopupWindow {

    private View view;

    private GridView gridView;
    private TextView cancelTv;
    private List<ShareItem> platformList;
    private Context mContext;
    private AdapterView.OnItemClickListener itemClickListener;

    private LinearLayout shareRuleContainer;
    private TextView ruleTv1, ruleTv2, ruleTv3, shareTip;

    private TextView titleTv;


    private ShareBuilder mShareBuilder;

    /**
     * mShareBuilder must not be null, because initData and the cancel click read it. A null
     * platformList gives an empty grid.
     */
    public ShareWindow(Context context, List<ShareItem> platformList, ShareBuilder mShareBuilder) {
        super(context);
        this.mContext = context;
        this.platformList = platformList;
        view = LayoutInflater.from(context).inflate(R.layout.window_share_select, null);
        setContentView(view);
        // This must be set before initData() runs, since initData reads the rule list from it.
        this.mShareBuilder = mShareBuilder;
        init();
        initWindow();
        initData();
        bindCancelOnClickListener();
    }

    private void initData() {
        // The rule section shows only for a non-null, non-empty list. Only the first three entries
        // get a line; later ones are skipped. For ["a","b"], ruleTv1 reads "1、a", ruleTv2 reads
        // "2、b", and ruleTv3 keeps its layout text.
        if (mShareBuilder.getShareRuleList() != null && mShareBuilder.getShareRuleList().size() != 0) {
            for (int i = 0; i < mShareBuilder.getShareRuleList().size(); i++) {
                if (i == 0) {
                    ruleTv1.setText(String.format("1、%s",mShareBuilder.getShareRuleList().get(0)));
                } else if (i == 1) {
                    ruleTv2.setText(String.format("2、%s",mShareBuilder.getShareRuleList().get(1)));
                } else if (i == 2) {
                    ruleTv3.setText(String.format("3、%s",mShareBuilder.getShareRuleList().get(2)));
                }
                // The tip shows only when Config.getToken() is empty. Each loop pass sets the same
                // visibility.
                if (TextUtils.isEmpty(Config.getToken())) {
                    shareTip.setVisibility(View.VISIBLE);
                } else {
                    shareTip.setVisibility(View.GONE);
                }

            }
            shareRuleContainer.setVisibility(View.VISIBLE);
        } else {
            // With no rules, the tip is hidden along with the container.
            shareRuleContainer.setVisibility(View.GONE);
            shareTip.setVisibility(View.GONE);
        }
        gridView.setAdapter(new ShareItemAdapter());
    }

    /**
     * The listener receives the grid position, which indexes platformList in the same order the
     * adapter draws it.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
        gridView.setOnItemClickListener(onItemClickListener);
    }

    private void init() {
        titleTv = view.findViewById(R.id.share_title);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        cancelTv = (TextView) view.findViewById(R.id.share_cancel);


        shareRuleContainer = (LinearLayout) view.findViewById(R.id.share_rule_container);
        ruleTv1 = (TextView) view.findViewById(R.id.share_rule_one);
        ruleTv2 = (TextView) view.findViewById(R.id.share_rule_two);
        ruleTv3 = (TextView) view.findViewById(R.id.share_rule_three);
        shareTip = (TextView) view.findViewById(R.id.share_rule_tip);
    }

    private void bindCancelOnClickListener() {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the cancel tap under the builder's tracking page and value before closing
                // the popup.
                AppTrackerHelper.trackClick(v.getContext(), mShareBuilder.getmTractPage(), "取消",
                        mShareBuilder.getmTractValue());
                dismiss();
            }
        });
    }

    private void initWindow() {

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup does not take focus, and touches outside it reach the window. A background
        // drawable is set below because PopupWindow needs one to dismiss on outside touches; it is
        // fully transparent, so nothing visible is added.
        setFocusable(false);
        setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        setAnimationStyle(R.style.take_photo_anim);


    }

    /**
     * Inner adapter that renders platformList entries. It reads the outer fields directly, so its
     * data is whatever list the window was built with.
     */
    class ShareItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return platformList == null ? 0 : platformList.size();
        }

        @Override
        public ShareItem getItem(int position) {
            // When the list is null, getCount is 0, so the grid never asks for a position here.
            return platformList == null ? null : platformList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled item views keep their ViewHolder in the tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_share_item, null);
                holder.iconIv = convertView.findViewById(R.id.icon);
                holder.nameTv = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            data2Ui(holder, getItem(position));
            return convertView;
        }

        private void data2Ui(ViewHolder holder, ShareItem item) {
            // A null item leaves a recycled row showing its previous name and icon.
            if (holder == null || item == null) return;
            holder.nameTv.setText(item.getName());
            holder.iconIv.setImageResource(item.getIconResource());
        }

        class ViewHolder {
            public TextView nameTv;
            public ImageView iconIv;
        }
    }
}
