// Stand-in for the ad SDK's rewarded-video listener interface (the events the SDK reports).
package com.valvavia.ad.sdk.reward;

public interface RewardedVideoListener {

    void onRewardedVideoAdLoaded(String placementId);

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    /** The ad service's reward verdict. */
    void onRewarded(boolean rewarded);

    void onRewardedVideoAdFailedToLoad(String message);

    void onRewardedVideoCompleted();

    void onRewardedVideoAdSkiped();

    void onAdClick();
}
