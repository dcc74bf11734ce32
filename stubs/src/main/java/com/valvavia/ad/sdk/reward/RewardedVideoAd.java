// Stand-in for the ad SDK's rewarded-video ad: loads a unit of its placement from the stand-in server's
// ad endpoint, caches the unit's video, and shows it in VideoFullScreenActivity.
package com.valvavia.ad.sdk.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.valvavia.ad.sdk.AdSdk;
import com.valvavia.ad.sdk.activity.VideoFullScreenActivity;
import com.valvavia.ad.sdk.cache.AdUnitManager;
import com.valvavia.ad.sdk.util.AdTracker;
import com.valvavia.ad.sdk.util.FileNameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RewardedVideoAd {

    private final Context context;
    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoListener listener;
    /** appid -> the unit loaded for it; a unit is shown once. */
    private final Map<String, ResponseRewardBean.UnitsBean> loaded = new HashMap<>();

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    /** Asks the service for a unit and caches its video; the listener hears loaded or failed. */
    public void loadAd(final String appid, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = AdSdk.SERVER + "unit?placement=" + Uri.encode(placementId)
                            + "&appid=" + Uri.encode(appid) + "&token=" + Uri.encode(token);
                    ResponseRewardBean answer = new Gson().fromJson(
                            new String(AdTracker.get(url), StandardCharsets.UTF_8), ResponseRewardBean.class);
                    if (answer.getCode() != 200 || answer.getData() == null || answer.getData().isEmpty()) {
                        failed(answer.getMsg());
                        return;
                    }
                    ResponseRewardBean.UnitsBean unit = answer.getData().get(0);
                    File video = videoFile(unit);
                    video.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(video)) {
                        out.write(AdTracker.get(unit.getCreative().getVideo().getVideoUrl()));
                    }
                    AdUnitManager.put(unit);
                    synchronized (loaded) {
                        loaded.put(appid, unit);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onRewardedVideoAdLoaded(placementId);
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    failed("广告加载失败: " + e.getMessage());
                }
            }
        }).start();
    }

    private void failed(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(message);
                }
            }
        });
    }

    private File videoFile(ResponseRewardBean.UnitsBean unit) {
        return new File(new File(context.getCacheDir(), "video"),
                FileNameUtils.getFileName(unit.getCreative().getVideo().getVideoUrl()));
    }

    /** A unit was loaded for appid, its video is cached, and it has not been shown yet. */
    public boolean isLoaded(String appid) {
        ResponseRewardBean.UnitsBean unit;
        synchronized (loaded) {
            unit = loaded.get(appid);
        }
        return unit != null && videoFile(unit).isFile();
    }

    public boolean isAdLoaded(String appid) {
        return isLoaded(appid);
    }

    /**
     * Shows the unit loaded for appid full screen; skipTime is the seconds after which the user may
     * skip it (0: not before the end).
     */
    public void show(String appid, int skipTime) {
        ResponseRewardBean.UnitsBean unit;
        synchronized (loaded) {
            unit = loaded.remove(appid);
        }
        if (unit == null) {
            return;
        }
        Intent intent = new Intent(context, VideoFullScreenActivity.class)
                .putExtra("unit_id", unit.getId())
                .putExtra("listener_id", RewardListeners.put(listener));
        if (skipTime > 0) {
            intent.putExtra("skip_time", skipTime * 1000L);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showAd(String appid, int skipTime) {
        show(appid, skipTime);
    }
}
