// Stand-in for the ad SDK's end card, shown after a unit's video when the unit has no landing page:
// the unit's icon, title and subtitle, its click, and the close that ends the ad.
package com.valvavia.ad.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.ad.sdk.R;
import com.valvavia.ad.sdk.cache.ImageLoader;
import com.valvavia.ad.sdk.reward.ResponseRewardBean;
import com.valvavia.ad.sdk.reward.RewardListeners;
import com.valvavia.ad.sdk.reward.RewardedVideoListener;
import com.valvavia.ad.sdk.util.AdTracker;
import com.valvavia.ad.sdk.util.UrlOpener;

public class AdDesActivity extends Activity {

    private RewardedVideoListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_des);
        final ResponseRewardBean.UnitsBean unit = (ResponseRewardBean.UnitsBean) getIntent().getSerializableExtra("reward_video");
        listener = RewardListeners.get(getIntent().getIntExtra("listener_id", -1));
        ImageLoader.getInstance().load(this, unit.getCreative().getIcon().getUrl(), (ImageView) findViewById(R.id.ad_icon));
        ((TextView) findViewById(R.id.ad_title)).setText(unit.getCreative().getTitle());
        ((TextView) findViewById(R.id.ad_subTitle)).setText(unit.getCreative().getSubTitle());
        findViewById(R.id.ad_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlOpener.open(AdDesActivity.this, unit.getCreative().getLink().getClickUrl());
                AdTracker.trackClick(unit.getId(), unit.getRequestId(), unit.getAdTracking().get(1).getUrl());
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onRewardedVideoAdClosed();
        }
        finish();
    }
}
