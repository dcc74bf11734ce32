/*
 * Plays a cached rewarded video ad full screen and drives the reward flow around it. onCreate
 * finds the views, resolves the ad unit from the intent extras and registers the player, countdown
 * and button listeners, and onStart begins playback. The first onPrepared shows the circular
 * countdown, starts a background skip timer and fires the start callback and tracking. The
 * countdown's onSkip and onFinish callbacks then make the countdown view clickable for skipping or
 * closing, and onFinish settles the reward. On completion the unit and the isClosed and isChecked
 * flags go to a description or HTML screen and the activity finishes, while pause and resume save
 * the position, stop the player and reopen it at that point.
 */
package com.valvavia.ad.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.valvavia.ad.sdk.R;
import com.valvavia.ad.sdk.cache.AdUnitManager;
import com.valvavia.ad.sdk.cache.ImageLoader;
import com.valvavia.ad.sdk.util.AdTracker;
import com.valvavia.ad.sdk.util.FileNameUtils;
import com.valvavia.ad.sdk.util.PrefsUtils;
import com.valvavia.ad.sdk.util.UrlOpener;
import com.valvavia.ad.sdk.reward.ResponseRewardBean;
import com.valvavia.ad.sdk.reward.RewardedVideoListener;
import com.valvavia.ad.sdk.reward.RewardListeners;
import com.valvavia.ad.sdk.view.CircleProgressbar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏展示广告的视频播放界面
 */
public class VideoFullScreenActivity extends Activity {


    private VideoView videoView;
    private ImageView soundImage;


    /**
     * Countdown view whose visibility doubles as a flag: GONE means the first onPrepared has not
     * run yet, and both onPrepared and onError test it.
     */
    private CircleProgressbar progressBar;
    private ImageView adIcon;
    private TextView adTitle;
    private TextView adSubTitle;
    private TextView lookDesView;
    private LinearLayout bootLayout;
    private RewardedVideoListener rewardListener;

    /**
     * Player handed over in onPrepared; it is replaced on every prepare, because stopping and
     * resuming the VideoView reopens the video, and it is released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    //是否打开音量
    private boolean volumeOn = true;
    private ResponseRewardBean.UnitsBean unit;
    private String unitId;
    private int listenerId;
    /**
     * Playback position saved in onPause; -1 means there is nothing to restore, and onResume puts
     * it back to -1 after a successful seek.
     */
    private int savedPosition = -1;
    /**
     * When true, which is the default if the extra is absent, the orientation is left alone; when
     * false it is forced from the creative.
     */
    private boolean isAdapterVideo;
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Delay in milliseconds before the skip timer fires; without the extra it is 10 * 60 * 60 *
     * 1000 = 36,000,000 ms, which is ten hours.
     */
    private long skipTime;
    /**
     * 跳过计时已结束
     */
    private boolean isClosed;
    /**
     * 是否已经返回奖励结果
     */
    private boolean isChecked;

    /**
     * Confirmation dialog from showSkipDialog; onResume checks it to keep the video paused while
     * it is up, and onDestroy dismisses it so its window is not left attached.
     */
    private AlertDialog skipDialog;

    /**
     * Receives the skip timer's message on the thread that created the activity, so the countdown
     * view is touched there rather than on the Timer thread; the message contents are not read.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // Once skipTime has elapsed, the countdown shows its end state and isClosed is
                // recorded, which completion forwards to the next screen as is_close.
                progressBar.enableEnd();
                isClosed = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
        soundImage = (ImageView) findViewById(R.id.sound_img);
        progressBar = (CircleProgressbar) findViewById(R.id.count_time);
        adIcon = (ImageView) findViewById(R.id.ad_icon);
        adTitle = (TextView) findViewById(R.id.ad_title);
        adSubTitle = (TextView) findViewById(R.id.ad_subTitle);
        lookDesView = (TextView) findViewById(R.id.ad_look_des);
        bootLayout = (LinearLayout) findViewById(R.id.ll_boot);
    }

    /**
     * Reads the launch extras, resolves the ad unit and binds it to the views, so it must run
     * after initViews.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            unitId = bundle.getString("unit_id", "");
            listenerId = bundle.getInt("listener_id", -1);
            rewardListener = RewardListeners.get(listenerId);
            isAdapterVideo = bundle.getBoolean("is_adapter_video", true);
            skipTime = bundle.getLong("skip_time", 10 * 60 * 60 * 1000);
        }

        //获取广告信息
        unit = AdUnitManager.getUnit(unitId);
        // A missing unit, including when no extras arrived and unitId stays null, finishes the
        // activity; the return skips the binding, but onCreate still goes on to initListeners.
        if (unit == null) {
            //广告信息为空
            finish();
            return;
        }

        //设置横竖屏
        if (!isAdapterVideo) {
            // An orientation value of 1 selects portrait; any other value selects landscape.
            setRequestedOrientation(unit.getCreative().getOrientation() == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        //设置视频资源
        File videoFile = new File(new File(getCacheDir(), "video"),
                FileNameUtils.getFileName(unit.getCreative().getVideo().getVideoUrl()));
        // The video is looked up in the cache's video folder under the file name derived from its
        // remote URL.
        videoView.setVideoURI(Uri.parse(videoFile.getAbsolutePath()));

        //图标地址为空时隐藏底部栏
        if (unit.getCreative().getIcon().getUrl() == null || unit.getCreative().getIcon().getUrl().equals("")) {
            // A null or empty icon URL hides the bottom bar; the image loader is still called with
            // that URL below.
            bootLayout.setVisibility(View.GONE);
        }

        //设置广告信息
        ImageLoader.getInstance().load(this, unit.getCreative().getIcon().getUrl(), adIcon);
        adTitle.setText(unit.getCreative().getTitle());
        adSubTitle.setText(unit.getCreative().getSubTitle());

        // The details link stays disabled until the countdown's onFinish enables it.
        lookDesView.setEnabled(false);

        // Hidden until the first onPrepared; see the GONE checks there and in onError.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Registers every callback; all of them read unit, so they depend on initData having resolved
     * it.
     */
    private void initListeners() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // onPrepared runs again after each reopen, so the player reference and the stored
                // volume choice are reapplied to each new player.
                VideoFullScreenActivity.this.mediaPlayer = mediaPlayer;
                if (volumeOn) {
                    VideoFullScreenActivity.this.mediaPlayer.setVolume(1.0f, 1.0f);
                } else {
                    VideoFullScreenActivity.this.mediaPlayer.setVolume(0, 0);
                }

                VideoFullScreenActivity.this.mediaPlayer
                        .setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                            // After onResume seeks to the saved position, playback restarts here
                            // once the seek completes.
                            @Override
                            public void onSeekComplete(MediaPlayer mp) {
                                mp.start();
                            }
                        });

                // Runs only on the first prepare; prepares after a resume skip it, so the
                // countdown, skip timer, start callback and start tracking happen once.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);

                    //开始计时
                    progressBar.startCountdown(unit.getCreative().getVideo().getDuration());

                    //开启跳过计时
                    startTimer();

                    //回调视频开始播放接口
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoStarted();
                    }

                    //上报视频开始事件
                    AdTracker.trackStart(unit.getId(), unit.getRequestId(), unit.getAdTracking().get(5).getUrl());
                }

            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                //视频播放完成
                if (rewardListener != null) {
                    rewardListener.onRewardedVideoCompleted();
                }

                AdTracker.trackComplete(unit.getId(), unit.getRequestId(), unit.getAdTracking().get(6).getUrl());

                //结束播放视频过程
                if (unit.getCreative().getVideo().getLandingUrl() == null) {
                    // With no landing URL the description screen follows; is_close and is_check
                    // carry the skip timer state and the reward state into it.
                    Intent intent = new Intent(VideoFullScreenActivity.this, AdDesActivity.class);
                    intent.putExtra("reward_video", unit);
                    intent.putExtra("ad_end_duration",
                            progressBar.getAdEdnDuration());

                    intent.putExtra("listener_id", listenerId);
                    intent.putExtra("is_close", isClosed);
                    intent.putExtra("is_check", isChecked);
                    startActivity(intent);
                } else {

                    // The reward is settled here only if the countdown's onFinish has not done so,
                    // so the listener is not told twice.
                    if (!isChecked) {
                        // A stored true flag keyed by the video URL means the reward is already
                        // confirmed; otherwise the verification request is sent.
                        if (PrefsUtils.getBoolean(unit.getCreative().getVideo().getVideoUrl(), false)) {
                            if (rewardListener != null) {
                                rewardListener.onRewarded(true);
                            }
                        } else {
                            reportUnverified();
                        }
                    }

                    Intent intent = new Intent(VideoFullScreenActivity.this, HtmlActivity.class);
                    intent.putExtra("reward_video", unit);
                    intent.putExtra("ad_end_duration",
                            progressBar.getAdEdnDuration());
                    intent.putExtra("listener_id", listenerId);
                    intent.putExtra("is_close", isClosed);
                    intent.putExtra("is_check", isChecked);
                    try {
                        // Stray percent signs not followed by two hex digits are escaped first so
                        // decoding does not reject them; for example "a%zz%41" becomes "a%25zz%41"
                        // and decodes to "a%zzA".
                        intent.putExtra("url",
                                URLDecoder.decode(unit.getCreative().getVideo().getLandingUrl().replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "Utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    startActivity(intent);
                }

                // Both branches finish this screen so the next one replaces it.
                finish();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                //播放错误

                stopPlayback();
                // Before the first preparation there is no countdown or close button, so report the
                // failure and close.
                if (progressBar.getVisibility() == View.GONE) {
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdFailedToLoad("视频播放失败");
                    }
                    finish();
                }
                return true;
            }
        });

        // Volume changes only once a player exists, so a tap before the first prepare does
        // nothing; volumeOn is what onPrepared applies to later players.
        soundImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (!volumeOn) {
                        volumeOn = true;
                        mediaPlayer.setVolume(1.0f, 1.0f);
                        soundImage.setImageResource(R.drawable.sound_open);
                    } else {
                        volumeOn = false;
                        mediaPlayer.setVolume(0, 0);
                        soundImage.setImageResource(R.drawable.sound_close);
                    }
                }
            }
        });


        // onSkip and onFinish each install their own click handler on the countdown, and whichever
        // runs last decides what a tap does.
        progressBar.setProgressUpdateListener(new CircleProgressbar.CountdownListener() {
            /**
             * 播放完成
             */
            @Override
            public void onFinish() {

                //跳过按钮可以点击
                progressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rewardListener != null) {
                            rewardListener.onRewardedVideoAdClosed();
                        }
                        finish();
                    }
                });

                //观察详情可以点击
                lookDesView.setEnabled(true);
                lookDesView.setBackgroundResource(R.drawable.shape_rect_blue);

                //检查奖励结果,成功则立即回调，否则等接口回调
                if (PrefsUtils.getBoolean(unit.getCreative().getVideo().getVideoUrl(), false)) {
                    if (rewardListener != null) {
                        rewardListener.onRewarded(true);
                        isChecked = true;
                    }
                } else {
                    // An unconfirmed reward sends the verification request, and isChecked stops
                    // completion from sending it again.
                    reportUnverified();
                    isChecked = true;
                }
            }

            /**
             * 可以跳过时回调
             */
            @Override
            public void onSkip() {
                // From now on, tapping the countdown asks for confirmation instead of closing
                // straight away.
                progressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSkipDialog();
                    }
                });
            }
        });

        lookDesView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the creative's click URL, reports the click with the tracking entry at
                // index 1 and notifies the listener.
                UrlOpener.open(VideoFullScreenActivity.this, unit.getCreative().getLink().getClickUrl());
                AdTracker.trackClick(unit.getId(), unit.getRequestId(), unit.getAdTracking().get(1).getUrl());
                if (rewardListener != null) {
                    rewardListener.onAdClick();
                }
            }
        });
    }

    private void reportUnverified() {
        // Passes this activity as the context to the verification call, together with the unit id,
        // the request id and the tracking entry at index 4.
        AdTracker.verifyReward(VideoFullScreenActivity.this, unit.getId(), unit.getRequestId(),
                unit
                        .getAdTracking()
                        .get(4).getUrl());
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_video_full_screen);

        // The order matters: initData writes into the views found by initViews, and initListeners
        // reads the unit resolved by initData.
        initViews();

        initData();

        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        onVideoStop();

        // Cancelling the timer stops any further skip message from being scheduled after
        // destruction.
        cancelTimer();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (skipDialog != null && skipDialog.isShowing()) {
            skipDialog.dismiss();
        }
    }

    /**
     * 停止视频播放
     */
    private void stopPlayback() {
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The countdown is cancelled and the position saved before stopping, because stopping
        // discards the player together with its position.
        progressBar.cancelCountdown();

        savedPosition = videoView.getCurrentPosition();
        stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Restores only after onPause has saved a position; the reopened video seeks there and
            // the seek-complete listener then starts it.
            if (savedPosition >= 0) {
                videoView.seekTo(savedPosition);
                videoView.resume();

                savedPosition = -1;
            }
        } catch (IllegalStateException e) {
            // If seeking throws, the video is still reopened, but savedPosition stays set because
            // the reset was skipped.
            e.printStackTrace();

            videoView.resume();
        }

        if (skipDialog != null && skipDialog.isShowing()) {
            // With the skip dialog still up, the reopened video is paused after 300 ms and the
            // countdown is not resumed, so both wait for the user's choice.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.pause();
                }
            }, 300);
        } else {
            progressBar.resume();
        }
    }

    /**
     * 暂停视频播放
     */
    private void pausePlayback() {
        try {
            videoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复视频播放
     */
    private void resumePlayback() {
        try {
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onVideoStop() {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Begins the first playback; VideoView starts the video once it is prepared.
        videoView.start();
    }

    /**
     * Reuses the Timer but schedules a fresh one-shot task, which runs once after skipTime
     * milliseconds and posts to handler.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask, skipTime);
    }

    /**
     * A cancelled Timer drops its pending task and cannot schedule again, so this suits its single
     * call in onDestroy.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 点击跳过按钮后弹出的提醒框
     */
    public void showSkipDialog() {
        // A new non-cancelable dialog is built on each tap, so only its two buttons close it.
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this, R.style.dialog);
        View view = View.inflate(this, R.layout.custom_dialog, null);
        mAlertDialog.setView(view);
        mAlertDialog.setCancelable(false);
        TextView btn_nav = (TextView) view.findViewById(R.id.button_navigative);
        TextView btn_pos = (TextView) view.findViewById(R.id.button_positive);

        btn_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative button skips: it reports with the tracking entry at index 3,
                // notifies the listener and closes the screen.
                AdTracker.trackSkip(unit.getId(), unit.getRequestId(), unit.getAdTracking().get(3).getUrl());

                if (rewardListener != null) {
                    rewardListener.onRewardedVideoAdSkiped();
                }
                finish();
            }
        });
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The positive button continues: the countdown and video resume from where this
                // method paused them.
                skipDialog.dismiss();
                progressBar.resume();
                resumePlayback();
            }
        });
        skipDialog = mAlertDialog.create();
        // A freshly created dialog is never already showing, so this always shows it and pauses
        // both the countdown and the video.
        if (!skipDialog.isShowing()) {
            skipDialog.show();
            progressBar.cancelCountdown();
            pausePlayback();
        }
    }

    /**
     * 处理奖励校验接口返回结果
     */
    public void handleRewardResult(String answer) {
        // Only a "state" of exactly "1" counts as success; a missing or different value reports
        // failure, and unparseable JSON also reports failure.
        try {
            JSONObject values = new JSONObject(answer);
            boolean success = TextUtils.equals(values.optString("state"), "1");

            //返回校验结果
            if (rewardListener != null) {
                // Without a listener the result is dropped.
                rewardListener.onRewarded(success);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (rewardListener != null) {
                rewardListener.onRewarded(false);
            }
        }
    }

}
