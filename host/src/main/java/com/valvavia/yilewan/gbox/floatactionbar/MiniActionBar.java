package com.valvavia.yilewan.gbox.floatactionbar;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.main.GameWebActivity;
import com.valvavia.yilewan.gbox.main.moudle.MiniBar;
import com.valvavia.yilewan.gbox.main.moudle.MiniBarViewInfo;
import com.valvavia.yilewan.gbox.main.moudle.NaviMore;

/**
 * Floating bar in the top right corner of a web page, laid over the activity's content. It has a
 * "more" button, which opens navi_more.more_url in a new GameWebActivity with the page settings of
 * navi_more, and a close button, which finishes the activity. The red dot sits on the "more"
 * button.
 * <p>
 * show(MiniBar) attaches the bar and applies the page's mini_navi settings: the bar shows when
 * navi_show is 1, the "more" button only when navi_more has a more_url, and the red dot when
 * navi_more.badge_show is 1. Without settings (null) the bar is attached hidden.
 */
public class MiniActionBar {

    private static final int NAVI_SHOW = 1;
    private static final int BADGE_SHOW = 1;

    private final Activity activity;
    private View barView;
    private View moreView;
    private View redCircleView;
    private NaviMore naviMore;

    public MiniActionBar(Activity activity) {
        this.activity = activity;
    }

    public void show(MiniBar miniBar) {
        if (barView == null) {
            attach();
        }
        naviMore = miniBar == null ? null : miniBar.getNaviMore();
        boolean hasMore = naviMore != null && !TextUtils.isEmpty(naviMore.getMoreUrl());
        moreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        if (naviMore != null && naviMore.getBadgeShow() == BADGE_SHOW) {
            showRedCircle();
        } else {
            hideRedCircle();
        }
        if (miniBar != null && miniBar.getNaviShow() == NAVI_SHOW) {
            show();
        } else {
            hide();
        }
    }

    public void show() {
        barView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        barView.setVisibility(View.GONE);
    }

    public void showRedCircle() {
        redCircleView.setVisibility(View.VISIBLE);
    }

    public void hideRedCircle() {
        redCircleView.setVisibility(View.GONE);
    }

    public void onDestroy() {
        if (barView != null && barView.getParent() != null) {
            ((ViewGroup) barView.getParent()).removeView(barView);
        }
        barView = null;
    }

    private void attach() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        barView = LayoutInflater.from(activity).inflate(R.layout.mini_action_bar, content, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.mini_action_bar_margin);
        params.setMargins(margin, margin, margin, margin);
        content.addView(barView, params);

        moreView = barView.findViewById(R.id.mini_action_bar_more);
        redCircleView = barView.findViewById(R.id.mini_action_bar_red_circle);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRedCircle();
                openMore();
            }
        });
        barView.findViewById(R.id.mini_action_bar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void openMore() {
        MiniBarViewInfo viewInfo = new MiniBarViewInfo();
        viewInfo.setTransparent(naviMore.getTransparent());
        viewInfo.setBgColor(naviMore.getBgColor());
        Intent intent = new Intent(activity, GameWebActivity.class);
        intent.putExtra("data_url", naviMore.getMoreUrl());
        intent.putExtra("data_viewinfo", viewInfo);
        intent.putExtra("from", "mini_action_bar");
        activity.startActivity(intent);
    }
}
