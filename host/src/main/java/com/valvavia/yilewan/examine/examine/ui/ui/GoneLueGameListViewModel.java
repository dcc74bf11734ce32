/*
 * Loads a list of GongLueGame entries for GoneLueGameListFragment from appsyglindex, using the
 * RetrofitExamineGameNewsDetailApiUtils helper. The first getGongLueGameList call creates the
 * LiveData and starts the request. The request runs on an IO thread, and its result is set on the
 * main thread. On failure no value is posted; the field is cleared instead.
 */
package com.valvavia.yilewan.examine.examine.ui.ui;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvavia.yilewan.examine.examine.modle.GongLueGame;
import com.valvavia.yilewan.examine.examine.net.ExamineApi;
import com.valvavia.yilewan.examine.examine.net.RetrofitExamineGameNewsDetailApiUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GoneLueGameListViewModel extends AndroidViewModel {

    /**
     * Null before the first request and again after a failed one. Otherwise it holds the LiveData
     * handed to callers.
     */
    private MutableLiveData<List<GongLueGame>> gongLueGameLiveData;
    /**
     * Application context from the constructor, passed to the Retrofit helper on each load.
     */
    private Context context;

    public GoneLueGameListViewModel(@NonNull Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    public LiveData<List<GongLueGame>> getGongLueGameList() {
        // Only the first call sends a request, and the first after a failed one; later calls
        // return the same LiveData.
        if (gongLueGameLiveData == null) {
            loadGongLueLiveData();
        }
        // When called on the main thread this is non-null. loadGongLueLiveData assigns it before
        // subscribing, and onError is delivered later on that same thread.
        return gongLueGameLiveData;
    }


    private void loadGongLueLiveData() {
        // Assigned before subscribing so the caller gets a LiveData at once, even though the list
        // arrives later.
        gongLueGameLiveData = new MutableLiveData<>();

        // The three arguments are fixed literals, so every load sends the same request.
        // observeOn(mainThread) is needed because setValue throws off the main thread.
        RetrofitExamineGameNewsDetailApiUtils.getInstance(context)
                .getApiServices(ExamineApi.class)
                .appsyglindex("1", "", "12")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GongLueGame>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The list is stored as received and goes to every active observer.
                    @Override
                    public void onNext(List<GongLueGame> gongLueGames) {
                        gongLueGameLiveData.setValue(gongLueGames);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Drop the cached LiveData so the next call sends the request again.
                        gongLueGameLiveData = null;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
