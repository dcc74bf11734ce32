/*
 * Holds the game news response for GameNewsFragment and loads it through indexdatabynav. The first
 * gameNewsList call creates the LiveData and subscribes, with the network call on an IO thread and
 * the result set on the main thread. Later calls return the same LiveData. A failure stores null,
 * and the field stays set, so there is no retry while the ViewModel lives.
 */
package com.valvavia.yilewan.examine.examine.ui.ui;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvavia.yilewan.examine.examine.modle.GameNewsResponse;
import com.valvavia.yilewan.examine.examine.net.ExamineApi;
import com.valvavia.yilewan.examine.examine.net.RetrofitExamineApiUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GameNewsViewModel extends AndroidViewModel {

    /**
     * Created lazily. It is non-null from the first gameNewsList call onward.
     */
    private MutableLiveData<GameNewsResponse> gameNewsData;
    private Context context;

    public GameNewsViewModel(@NonNull Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    public LiveData<GameNewsResponse> gameNewsList() {
        if (gameNewsData == null) {
            // "50" becomes num. loadGameNews pairs it with the fixed nid "4", an empty edit and a
            // fourth argument "4".
            loadGameNews("50");
        }
        return gameNewsData;
    }

    private void loadGameNews(String num) {
        // Assigned before the request so gameNewsList can return it right away.
        gameNewsData = new MutableLiveData<>();

        // Results must come back on the main thread, because setValue throws on any other thread.
        RetrofitExamineApiUtils.getInstance(context)
                .getApiServices(ExamineApi.class)
                .indexdatabynav("4", "", num, "4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GameNewsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GameNewsResponse baseResponse) {
                        // Each response replaces the stored value, and active observers receive it
                        // at once.
                        gameNewsData.setValue(baseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null signals the end of a failed load, so GameNewsFragment can close its
                        // progress dialog.
                        gameNewsData.setValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
