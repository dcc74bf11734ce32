/*
 * Requests share info for one game from HomeApi and delivers it to a callback passed in with each
 * call instead of stored, so every request reports to its own caller. The call runs on the IO
 * scheduler and the callbacks run on the main thread. A failure status reaches onError as a fixed
 * exception with a null message, so the server's message is not passed on. Every callback call is
 * wrapped in try/catch, so an exception thrown by the caller's code is printed and does not escape
 * into the observer. A null callback is allowed and simply receives nothing.
 */
package com.valvavia.yilewan.gbox.plugin.game.presenter;

import android.content.Context;

import com.valvavia.yilewan.gbox.plugin.game.modle.ShareGame;
import com.valvavia.yilewan.gbox.plugin.game.modle.ShareGameResponse;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.HomeApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description 获取游戏分享信息
 */
public class GameShareInfoPresenter {

    /**
     * game_id is sent as given; a null or blank id is not checked here.
     */
    public void getShareInfo(Context context, String game_id, GameShareInfoCallBack infoCallBack) {

        HomeApi homeApi = RetrofitSTApiUtil.getInstance(context).getApiServices(HomeApi.class);
        homeApi.gameShare(game_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareGameResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ShareGameResponse shareGameResponse) {

                        // An unsuccessful response is passed to onError.
                        if (shareGameResponse.isSuccess()) {
                            // Catching here keeps an exception from the caller's onSuccess inside
                            // this observer.
                            try {
                                if (infoCallBack != null) {
                                    infoCallBack.onSuccess(shareGameResponse.getData());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                if (infoCallBack != null) {
                                    // The caller gets a fixed exception message, not the
                                    // response's own message.
                                    infoCallBack.onError(new Exception("game share request unsuccessful"), null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            if (infoCallBack != null) {
                                infoCallBack.onError(e, null);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // The original error is printed after the callback, whether or not the
                        // callback threw.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Releases the subscription handle once the single response has been
                        // handled.
                        if (disposable != null)
                            disposable.dispose();
                    }
                });


    }

    /**
     * Callers get either onSuccess with the share data or onError; this class always passes a null
     * message to onError.
     */
    public interface GameShareInfoCallBack {

        void onSuccess(ShareGame shareGame);

        void onError(Throwable throwable, String msg);
    }
}
