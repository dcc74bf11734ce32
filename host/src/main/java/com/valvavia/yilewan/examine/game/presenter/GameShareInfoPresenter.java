/*
 * Requests the share information for one game code and reports it through a callback passed in on
 * each call. getShareInfo keeps no state between calls: it builds the HomeApi service, runs
 * gameShare on the io scheduler and delivers on the Android main thread. Every callback call is
 * wrapped in try/catch, so an exception thrown by the caller's handler is printed instead of
 * reaching the RxJava observer.
 */
package com.valvavia.yilewan.examine.game.presenter;

import android.content.Context;

import com.valvavia.yilewan.examine.game.modle.ShareGame;
import com.valvavia.yilewan.examine.game.modle.ShareGameResponse;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.HomeApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GameShareInfoPresenter {
    public interface GameShareInfoCallBack {
        void onSuccess(ShareGame shareGame);

        void onError(Throwable e, String msg);
    }

    /**
     * callBack may be null; the request still runs and its result is discarded.
     */
    public void getShareInfo(Context mContext, String gameCode, final GameShareInfoCallBack callBack) {
        RetrofitSTApiUtil.getInstance(mContext)
                .getApiServices(HomeApi.class)
                .gameShare(gameCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareGameResponse>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(ShareGameResponse value) {
                        // When isSuccess is false, the callback gets onError.
                        if (value.isSuccess()) {
                            // Catches exceptions thrown inside the caller's onSuccess so they are
                            // printed rather than passed to the stream's error path.
                            try {
                                if (callBack != null)
                                    callBack.onSuccess(value.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // The server's message is not forwarded here; the caller gets a
                                // fixed Exception and a null message.
                                if (callBack != null)
                                    callBack.onError(new Exception("Share info request was not successful"), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The inner catch uses e1 so the original error e is still in scope and is
                        // printed after the callback runs.
                        try {
                            if (callBack != null)
                                callBack.onError(e, null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the subscription after completion; this does not affect the
                        // callback already invoked in onNext.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
