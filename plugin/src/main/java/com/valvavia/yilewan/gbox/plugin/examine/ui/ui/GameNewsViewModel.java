/*
 * Holds the game news LiveData for GameNewsFragment and fills it from one network request.
 * gameNewsList creates the LiveData and starts loadGameNews when the field is null. The request
 * runs on the io scheduler and delivers on the main thread. On success the response is set as the
 * value. On failure the field is cleared and null is delivered, so the next gameNewsList call
 * starts over with a new LiveData.
 */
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
 * 游戏新闻
 */
public class GameNewsViewModel extends AndroidViewModel {

    /**
     * 游戏新闻
     */
    private MutableLiveData<GameNewsResponse> gameNewsData;

    private Context context;

    public GameNewsViewModel(@NonNull Application application) {
        super(application);

        context = application.getApplicationContext();

    }

    /**
     * 游戏新闻列表
     */
    public LiveData<GameNewsResponse> gameNewsList() {
        // Lazy: only the first call (or the first after a failed load) issues the request; later calls share the same LiveData.
        if (gameNewsData == null) {
            // The page size goes to the API as the string "50"; the other query arguments are
            // fixed inside loadGameNews.
            loadGameNews("50");
        }
        return gameNewsData;
    }

    /**
     * 加载游戏新闻
     */
    private void loadGameNews(String pageSize) {
        // A new LiveData replaces the field on each load; gameNewsList calls this only when the
        // field is null, that is, on first use or after onError cleared it.
        gameNewsData = new MutableLiveData<GameNewsResponse>();

        // subscribe on the io scheduler, observe on the Android main thread
        RetrofitExamineApiUtils.getInstance(context).getApiServices(ExamineApi.class)
            .indexdatabynav("4", "", pageSize, "4").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<GameNewsResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(GameNewsResponse gameNewsResponse) {
                    // setValue is allowed here because observeOn moved delivery to the main
                    // thread.
                    gameNewsData.setValue(gameNewsResponse);
                }

                @Override
                public void onError(Throwable e) {
                    // The field is cleared before setValue, so an observer that calls gameNewsList
                    // while handling this null starts a new request with a new LiveData. The local
                    // copy is still needed to notify the current observers.
                    MutableLiveData<GameNewsResponse> data = gameNewsData;
                    gameNewsData = null;
                    data.setValue(null);
                }

                @Override
                public void onComplete() {

                }
            });
    }

}
