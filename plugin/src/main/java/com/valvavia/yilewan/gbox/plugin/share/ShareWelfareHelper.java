/*
 * Asks the server to record a share reward after the whole app or one game has been shared. Each
 * method gets the HomeApi service from RetrofitSTApiUtil, runs the request on the io scheduler and
 * delivers it to an observer on the Android main thread. Every observer callback is empty, so the
 * response and any error are dropped and the caller gets nothing back.
 */
package com.valvavia.yilewan.gbox.plugin.share;

import android.content.Context;

import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.HomeApi;
import com.valvavia.yilewan.net.modle.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShareWelfareHelper {

    /**
     * Fires the app-share reward request and returns at once, because the Retrofit call is
     * asynchronous.
     */
    public static void shareApp(Context context) {
        RetrofitSTApiUtil.getInstance(context)
                .getApiServices(HomeApi.class)
                .shareAppWelfare()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as shareApp, but gameCode is passed as given to shareGameWelfare so the server can
     * tell which game was shared; it is not checked here.
     */
    public static void shareGame(Context context, String gameCode) {
        RetrofitSTApiUtil.getInstance(context)
                .getApiServices(HomeApi.class)
                .shareGameWelfare(gameCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
