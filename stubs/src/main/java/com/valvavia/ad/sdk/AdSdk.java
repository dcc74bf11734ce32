// Stand-in for the rewarded-video ad SDK's entry point (the client of an ad service, not rebuilt here):
// only what the plug-in calls. Ad units come from the stand-in server's ad endpoint.
package com.valvavia.ad.sdk;

import android.content.Context;

import com.valvavia.ad.sdk.reward.RewardedVideoAd;

public class AdSdk {

    /** The ad service: units, videos, tracking and the reward check. */
    public static final String SERVER = "https://api.gamebox.example/ad/";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The application context given to init, or null before it. */
    public static Context getContext() {
        return appContext;
    }

    /** A rewarded-video ad for one placement; it loads nothing until loadAd. */
    public static RewardedVideoAd createRewardedVideoAd(Context context, String placementId) {
        return new RewardedVideoAd(context, placementId);
    }

    public static RewardedVideoAd getRewardedVideoAd(Context context, String placementId) {
        return createRewardedVideoAd(context, placementId);
    }
}
