/*
 * Shows the user's VIP level and experience along with the VIP service contact card, and allows
 * copying the service QQ number only at a high enough level. VipViewModel supplies two streams. A
 * VipBean carries the user's level and experience. An InitVip carries the required level, photo,
 * title, welfare lines and QQ number. Each stream writes into the views and into the fields that
 * callTalk compares, so the result of a click depends on which data has already arrived.
 */
package com.valvavia.yilewan.gbox.plugin.vip.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitVip;
import com.valvavia.yilewan.gbox.plugin.vip.bean.VipBean;
import com.utils.android.library.util.ToastUtil;
import com.obveno.utilslibrary.ClipboardUtil;

import org.raphets.roundimageview.RoundImageView;

public class VipFragment extends Fragment implements View.OnClickListener {

    private VipViewModel mViewModel;

    TextView jingyanTv;
    TextView classTv;

    RoundImageView kefuIcon;
    TextView kefuDescriptionTv;
    TextView callTalkTv;
    TextView tequanTv1;
    TextView tequanTv2;
    TextView tequanTv3;

    /**
     * Level needed for the contact feature; -1 means none is known yet, and callTalk then does
     * nothing.
     */
    private int tequanVipClass = -1;

    /**
     * The user's current level. initUi sets it to 1 through the default "1", and later values
     * replace it only when they parse as integers.
     */
    private int currentVipClass;

    /**
     * The last InitVip received, possibly null; callTalk reads its QQ number.
     */
    private InitVip vipBean = null;


    public static VipFragment newInstance() {
        return new VipFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_fragment, container, false);
        initUi(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(VipViewModel.class);
        mViewModel.getVip().observe(this, new Observer<VipBean>() {
            @Override
            public void onChanged(@Nullable VipBean vipBean) {
                if (vipBean != null) {
                    setJingyanValue2Ui(vipBean.getVip_empiric());
                    setVipClassValue2Ui(vipBean.getVip_level());
                }
            }
        });
        mViewModel.getVipInfo().observe(this, new Observer<InitVip>() {
            @Override
            public void onChanged(@Nullable InitVip initVip) {
                vipInfo2Ui(initVip);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only callTalkTv uses this fragment as its listener, so every click here is a contact
        // request.
        callTalk(view);
    }

    private void initUi(View view) {
        jingyanTv = view.findViewById(R.id.vip_jingyanzhi_value);
        classTv = view.findViewById(R.id.vip_class);
        kefuIcon = view.findViewById(R.id.vip_kefu_icon);
        kefuDescriptionTv = view.findViewById(R.id.vip_kefu_description);
        callTalkTv = view.findViewById(R.id.vip_call_kefu);
        tequanTv1 = view.findViewById(R.id.vip_tequan_one);
        tequanTv2 = view.findViewById(R.id.vip_tequan_two);
        tequanTv3 = view.findViewById(R.id.vip_tequan_three);


        bindCallTalkListener();
        // Placeholders shown until the VipBean arrives; a failed request leaves them in place.
        setJingyanValue2Ui("0");
        setVipClassValue2Ui("1");
    }

    private void bindCallTalkListener() {
        callTalkTv.setOnClickListener(this);
    }

    private void setJingyanValue2Ui(String value) {
        jingyanTv.setText(String.format("您当前的经验值是:%s", value));
    }

    private void setVipClassValue2Ui(String value) {
        classTv.setText(String.format("V%s", value));
        try {
            // A non-numeric level is still shown after "V", but the exception is swallowed and
            // currentVipClass keeps its previous value; "3" gives "V3" and 3.
            currentVipClass = Integer.parseInt(value);
        } catch (Exception e) {
        }
    }

    private void vipInfo2Ui(InitVip vipBean) {
        // Stored before the null check, so a null InitVip makes callTalk return early.
        this.vipBean = vipBean;
        if (vipBean != null) {
            if (!TextUtils.isEmpty(vipBean.getVip())) {
                try {
                    // An empty or non-numeric value leaves tequanVipClass at its previous value,
                    // which is -1 if it was never set.
                    tequanVipClass = Integer.parseInt(vipBean.getVip());
                } catch (Exception e) {

                }
            }

            if (!TextUtils.isEmpty(vipBean.getPhoto())) {
                // Loads the photo asynchronously and shows the default user icon if loading fails.
                // RGB_565 uses two bytes per pixel instead of four and drops alpha.
                Picasso.with(kefuIcon.getContext()).load(vipBean.getPhoto()).error(R.mipmap.ic_user_default).config(Bitmap.Config.RGB_565).into(kefuIcon);
            }

            if (!TextUtils.isEmpty(vipBean.getTitle())) {
                kefuDescriptionTv.setText(vipBean.getTitle());
            }

            if (vipBean.getWelfare() != null && vipBean.getWelfare().size() > 0) {
                // Only the first three welfare lines are shown, in order, and extra lines are
                // ignored. With fewer than three lines, the remaining views keep their previous
                // text.
                for (int i = 0; i < vipBean.getWelfare().size(); i++) {
                    if (i == 0) {
                        tequanTv1.setText(vipBean.getWelfare().get(i));
                    } else if (i == 1) {
                        tequanTv2.setText(vipBean.getWelfare().get(i));
                    } else if (i == 2) {
                        tequanTv3.setText(vipBean.getWelfare().get(i));
                    }
                }
            }
        }


    }

    private void callTalk(View view) {
        if (tequanVipClass == -1) {
            return;
        }
        if (vipBean == null) {
            return;
        }

        // Example: with current level 2 and required level 3, the toast names V3 and adds the
        // 800-point requirement. A required level other than 3 gets only the first part of the
        // message. A current level of 3 or more skips this block and goes on to copy the number.
        if (currentVipClass < tequanVipClass) {
            ToastUtil.show(view.getContext(), "您还未成为易乐玩V" + tequanVipClass + "会员"
                    + (tequanVipClass == 3 ? "，成为V" + 3 + "会员共需要" + 800 + "点VIP经验值" : ""));
            return;
        }

        // Copies the QQ number from the stored InitVip and tells the user to add the contact in
        // QQ.
        ClipboardUtil.copy(view.getContext(), vipBean.getQq(), null);
        ToastUtil.show(view.getContext(), "已复制QQ号，请前往QQ添加好友与专属客服直接对话");
    }
}
