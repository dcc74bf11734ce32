// Stand-in for SmartRefreshLayout 1.1.x's ClassicsFooter: a progress image and a line of text telling the
// load-more state; SmartRefreshLayout shows it while loading and when there is no more data.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsFooter extends LinearLayout {

    private final ImageView progressView;
    private final TextView titleText;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
        progressView = new ImageView(context);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20)));
        titleText = new TextView(context);
        titleText.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        show(RefreshState.None, false);
    }

    public ClassicsFooter setProgressResource(int resId) {
        progressView.setImageResource(resId);
        return this;
    }

    /** Shows the text for the layout's state; the footer is hidden when there is nothing to tell. */
    public void show(RefreshState state, boolean noMoreData) {
        if (noMoreData) {
            titleText.setText("没有更多数据了");
        } else if (state == RefreshState.Loading) {
            titleText.setText("正在加载...");
        } else if (state == RefreshState.LoadFinish) {
            titleText.setText("加载完成");
        } else {
            titleText.setText("上拉加载更多");
        }
        progressView.setVisibility(state == RefreshState.Loading && !noMoreData ? VISIBLE : GONE);
        setVisibility(noMoreData || state == RefreshState.Loading || state == RefreshState.LoadFinish ? VISIBLE : GONE);
    }
}
