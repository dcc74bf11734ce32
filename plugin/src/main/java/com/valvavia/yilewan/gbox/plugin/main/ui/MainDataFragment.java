/*
 * Loads the main screen's data from remote APIs and hands each result to a subclass: ad banners,
 * recommended games, leaderboard, paged game stories, play history, liked games and the daily
 * recommendation. Every loader builds its request through RetrofitSTApiUtil with the host
 * activity, runs it on the RxJava io scheduler and delivers it on the Android main thread, so the
 * abstract update hooks run on the UI thread. A hook is called only when the response reports
 * isSuccess(); errors never reach the subclass. Each observer keeps its own Disposable, so the
 * loaders share no state and can be called in any order. The history and like-list requests also
 * carry a device id, an app id, a timestamp and an MD5 signature, and a failed like-list request
 * starts the history request.
 */
package com.valvavia.yilewan.gbox.plugin.main.ui;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valvavia.yilewan.gbox.plugin.game.modle.GameDetail;
import com.valvavia.yilewan.gbox.plugin.game.modle.GameListResponse;
import com.valvavia.yilewan.gbox.plugin.game.modle.LikeGame;
import com.valvavia.yilewan.gbox.plugin.game.modle.LikeGameListResponse;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameStoryData;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameStoryResponse;
import com.valvavia.yilewan.gbox.plugin.main.modle.HotAd;
import com.valvavia.yilewan.gbox.plugin.main.modle.HotAdListResponse;
import com.valvavia.yilewan.gbox.plugin.main.modle.LeaderBoardGame;
import com.valvavia.yilewan.gbox.plugin.main.modle.LeaderBoardGameResponse;
import com.valvavia.yilewan.gbox.plugin.main.modle.RecommendDay;
import com.valvavia.yilewan.gbox.plugin.main.modle.RecommendDayResponse;
import com.valvavia.yilewan.gbox.plugin.main.modle.RecommendGame;
import com.valvavia.yilewan.gbox.plugin.main.modle.RecommendGameResponse;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.AdAPi;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.BandListApi;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.GameApi;
import com.obveno.gboxbridge.Config;
import com.obveno.utilslibrary.DeviceUtil;
import com.obveno.utilslibrary.SignUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses implement the seven update hooks at the bottom, and the get methods here only fetch
 * and dispatch. Every loader passes getActivity() to RetrofitSTApiUtil, and getActivity() is null
 * while the fragment is not attached to an activity.
 */
public abstract class MainDataFragment extends Fragment {


    /**
     * Fetches the banner ads and passes the returned list to updateAdBanner.
     */
    protected void getAdList() {


        RetrofitSTApiUtil.getInstance(getActivity()).getApiServices(AdAPi.class).adList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HotAdListResponse>() {

                    // Set in onSubscribe, which RxJava calls before any other callback, so
                    // onComplete can dispose the subscription.
                    Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.mDisposable = d;
                    }

                    @Override
                    public void onNext(HotAdListResponse hotAdListResponse) {
                        if (hotAdListResponse.isSuccess()) {
                            // The try block catches exceptions from getData and from the
                            // subclass's updateAdBanner, so a failing banner update is only logged
                            // instead of escaping onNext.
                            try {
                                List<HotAd> list = hotAdListResponse.getData();
                                // The qualified MainDataFragment.this is needed because a plain
                                // this here would be the anonymous Observer.
                                MainDataFragment.this.updateAdBanner(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Releases the subscription once the single response has been handled; the
                        // null check covers the case where nothing was stored.
                        if (null != mDisposable) {
                            mDisposable.dispose();
                        }
                    }
                });
    }


    /**
     * Fetches the recommended-games list and passes it to updateRecommendGame on success.
     */
    protected void getRecomendList() {

        //推荐
        RetrofitSTApiUtil.getInstance(getActivity()).getApiServices(BandListApi.class).recommentList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecommendGameResponse>() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(RecommendGameResponse recommendDayResponse) {
                        // The parameter is a RecommendGameResponse despite its name.
                        if (recommendDayResponse.isSuccess()) {
                            MainDataFragment.this.updateRecommendGame(recommendDayResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and the subclass is not told, so its view keeps
                        // whatever it showed before.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // No null check here; this relies on RxJava calling onSubscribe before
                        // onComplete.
                        disposable.dispose();
                    }
                });

    }


    /**
     * Fetches the leaderboard through bangList and hands the List<LeaderBoardGame> to
     * updateLeaderGame.
     */
    protected void getLeaderBoardGameList() {


        //榜单
        RetrofitSTApiUtil
                .getInstance(this.getActivity())
                .getApiServices(BandListApi.class)
                .bangList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LeaderBoardGameResponse>() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(LeaderBoardGameResponse leaderBoardGameResponse) {
                        if (leaderBoardGameResponse.isSuccess()) {
                            MainDataFragment.this.updateLeaderGame(leaderBoardGameResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });

    }


    /**
     * Requests one page of game stories: page is sent unchanged, and the other three gameStoryList
     * arguments are sent as null. For example, getGameStoryList(2) asks for page 2 and, on
     * success, passes only that page's GameStoryData to updateGameStory; this class keeps no
     * earlier pages, so the subclass decides whether to append or replace.
     */
    protected void getGameStoryList(int page) {

        //游戏故事
        RetrofitSTApiUtil
                .getInstance(getActivity())
                .getApiServices(BandListApi.class)
                .gameStoryList(page, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GameStoryResponse>() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;

                    }

                    @Override
                    public void onNext(GameStoryResponse gameStoryResponse) {
                        if (gameStoryResponse.isSuccess()) {
                            MainDataFragment.this.updateGameStory(gameStoryResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });

    }


    /**
     * Fetches this device's play history with a signed request and passes the game list to
     * updateHistory.
     */
    protected void getGameHistory(final List<GameDetail> details) {

        String key = Config.getHostAppKey();
        String appId = Config.getHostAppId();

        // Prefers the device code from Config; TextUtils.isEmpty treats both null and "" as
        // missing, and in that case DeviceUtil supplies the id for the activity.
        String deviceId = Config.getDeviceCode();
        if (TextUtils.isEmpty(deviceId))
            deviceId = DeviceUtil.getDeviceId(getActivity());
        // The millisecond clock as a decimal string, so a clock value of 123456 becomes "123456";
        // the same string is both signed and sent.
        String timestamp = System.currentTimeMillis() + "";
        // The map holds exactly the three values sent with the signature, under the keys dev_id,
        // app_id and timestamp. The host app key is used only for signing and is not itself sent.
        Map<String, Object> params = new HashMap<>();
        params.put("dev_id", deviceId);
        params.put("app_id", appId);
        params.put("timestamp", timestamp);

        // The same deviceId, appId and timestamp variables feed both this map and getHistoryList.
        // Changing one side alone would leave the signature covering values the request does not
        // carry.
        String sign = SignUtil.signMd5Lower(params, key);

        RetrofitSTApiUtil
                .getInstance(getActivity())
                .getApiServices(GameApi.class)
                .getHistoryList(deviceId, appId, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GameListResponse>() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(GameListResponse gameListResponse) {
                        if (gameListResponse.isSuccess()) {
                            // History data goes to updateHistory, not to updateLikeOrHistory.
                            MainDataFragment.this.updateHistory(gameListResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Fetches the liked-games list for this device with the same id, timestamp and signing steps
     * as getGameHistory, and passes the result to updateLikeOrHistory.
     */
    protected void getLikeGameList() {
        String key = Config.getHostAppKey();
        String appId = Config.getHostAppId();

        String deviceId = Config.getDeviceCode();
        if (TextUtils.isEmpty(deviceId))
            deviceId = DeviceUtil.getDeviceId(getActivity());
        String timestamp = System.currentTimeMillis() + "";
        Map<String, Object> params = new HashMap<>();
        params.put("dev_id", deviceId);
        params.put("app_id", appId);
        params.put("timestamp", timestamp);

        // The signature is computed again on every call because the timestamp changes each time.
        String sign = SignUtil.signMd5Lower(params, key);

        RetrofitSTApiUtil
                .getInstance(getActivity())
                .getApiServices(GameApi.class)
                .getLikeList(deviceId, appId, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LikeGameListResponse>() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(LikeGameListResponse likeGameListResponse) {


                        if (likeGameListResponse.isSuccess()) {
                            // On success a single LikeGame object is delivered, not a list.
                            MainDataFragment.this.updateLikeOrHistory(likeGameListResponse.getData());
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // This is the only error path in the class that starts another request.
                        // The history call then delivers its data through updateHistory, so the
                        // subclass receives one of two different hooks depending on which request
                        // succeeded.
                        e.printStackTrace();

                        // fall back to the play history when the like list fails
                        MainDataFragment.this.getGameHistory(null);
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });

    }


    /**
     * Fetches the daily recommendation and passes the RecommendDay to updateRecommendDay.
     */
    protected void getReommentDayList() {

        //每日推荐
        RetrofitSTApiUtil
                .getInstance(getActivity())
                .getApiServices(BandListApi.class)
                .getRecommentDayList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecommendDayResponse>() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(RecommendDayResponse gameStoryResponse) {
                        if (gameStoryResponse.isSuccess()) {
                            MainDataFragment.this.updateRecommendDay( gameStoryResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // As in the other loaders without a null check, this relies on onSubscribe
                        // having stored the disposable first.
                        disposable.dispose();
                    }
                });

    }




    /**
     * Each hook below is called on the main thread from the matching loader's onNext, only when
     * isSuccess() is true, and receives the response's getData() unchanged.
     */
    protected abstract void updateRecommendDay(RecommendDay data);

    /**
     * Called only from getLikeGameList, with the like-list data.
     */
    protected abstract void updateLikeOrHistory(LikeGame data);

    /**
     * Called from getGameHistory, which also runs as the fallback after a failed like-list
     * request.
     */
    protected abstract void updateHistory(List<GameDetail> list);

    /**
     * Called once for each successful getGameStoryList call, with only that page's data.
     */
    protected abstract void updateGameStory(GameStoryData data);

    protected abstract void updateLeaderGame(List<LeaderBoardGame> homeBangesDetails);

    protected abstract void updateRecommendGame(List<RecommendGame> list);

    /**
     * Called from getAdList inside a try block, so exceptions thrown by an implementation are
     * caught and logged there.
     */
    protected abstract void updateAdBanner(List<HotAd> list);

}
