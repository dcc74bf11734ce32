package com.valvavia.yilewan.gbox.plugin.examine.ui.ui;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvavia.yilewan.gbox.plugin.examine.modle.GameNewsResponse;
import com.valvavia.yilewan.gbox.plugin.examine.net.ExamineApi;
import com.valvavia.yilewan.gbox.plugin.examine.net.RetrofitExamineApiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 游戏简介viewModel
 */
public class GameIntroViewModel extends AndroidViewModel {
    /**
     * Application context, so holding it here does not keep an activity alive after it is
     * destroyed.
     */
    private Context context;

    /**
     * 游戏新闻
     */
    private MutableLiveData<GameNewsResponse> newsLiveData;

    /**
     * Whether the last news request ended with an error
     */
    private boolean newsLoadFailed;

    public GameIntroViewModel(@NonNull Application application) {
        super(application);

        context = application.getApplicationContext();
    }

    /**
     * 新闻列表
     */
    public LiveData<GameNewsResponse> gameNewsList() {
        // The request is issued on the first call and again after a failed one. Later calls return
        // the same LiveData, even before its value has arrived.
        if (newsLiveData == null || newsLoadFailed) {
            newsLoadFailed = false;
            loadNews("2", "", "40");
        }
        return newsLiveData;
    }

    /**
     * 加载游戏新闻
     */
    private void loadNews(String typeId, String id, String pageSize) {
        // Assigned before subscribing, so onNext always finds the field set. setValue must run on
        // the main thread, which the observeOn step provides.
        if (newsLiveData == null) {
            newsLiveData = new MutableLiveData<GameNewsResponse>();
        }

        // subscribe on the io scheduler, observe on the Android main thread
        RetrofitExamineApiUtils.getInstance(context).getApiServices(ExamineApi.class)
            .indexdatabynav(typeId, id, pageSize, "4").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<GameNewsResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(GameNewsResponse gameNewsResponse) {
                    // Each emitted response replaces the previous value and is delivered to active
                    // observers.
                    newsLiveData.setValue(gameNewsResponse);
                }

                @Override
                public void onError(Throwable e) {
                    newsLoadFailed = true;
                    newsLiveData.setValue(null);
                }

                @Override
                public void onComplete() {

                }
            });
    }

}
