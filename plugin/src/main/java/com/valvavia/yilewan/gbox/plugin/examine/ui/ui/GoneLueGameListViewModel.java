/*
 * Supplies the list of games for the guide grid, loaded by one network request and kept in a
 * single LiveData. getGongLueGameList starts the request on first use, or again when the last one
 * failed. Results arrive on the main thread and become the LiveData's value. A failure only raises
 * loadFailed, so observers see no new value until a later call retries.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui.ui;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvavia.yilewan.gbox.plugin.examine.modle.GongLueGame;
import com.valvavia.yilewan.gbox.plugin.examine.net.ExamineApi;
import com.valvavia.yilewan.gbox.plugin.examine.net.RetrofitExamineGameNewsDetailApiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 攻略的viewModel
 */
public class GoneLueGameListViewModel extends AndroidViewModel {

    /**
     * Created once and reused across retries, so observers attached before a failure still receive
     * the data of a later successful request.
     */
    private MutableLiveData<List<GongLueGame>> gongLueGameLiveData;

    /**
     * Set when the last request failed, so the next getGongLueGameList call asks again.
     */
    private boolean loadFailed;

    private Context context;

    public GoneLueGameListViewModel(@NonNull Application application) {
        super(application);

        context = application.getApplicationContext();
    }

    /**
     * 带攻略的game的list
     */
    public LiveData<List<GongLueGame>> getGongLueGameList() {
        // Only the first call issues the request, unless it failed; later calls share the same
        // LiveData, even before data arrives.
        if (gongLueGameLiveData == null || loadFailed) {
            loadGongLueLiveData();
        }
        return gongLueGameLiveData;
    }

    private void loadGongLueLiveData() {
        // The null check keeps a retry from replacing the LiveData that fragments already observe.
        if (gongLueGameLiveData == null) {
            gongLueGameLiveData = new MutableLiveData<List<GongLueGame>>();
        }
        // Cleared before the request, so calls made while it is pending do not start a duplicate;
        // only onError sets it again.
        loadFailed = false;

        // subscribe on the io scheduler, observe on the Android main thread
        RetrofitExamineGameNewsDetailApiUtils.getInstance(context)
            .getApiServices(ExamineApi.class)
            .appsyglindex("1", "", "12")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<GongLueGame>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<GongLueGame> gongLueGames) {
                    gongLueGameLiveData.setValue(gongLueGames);
                }

                @Override
                public void onError(Throwable e) {
                    // Only the flag changes: the LiveData keeps any earlier value, and no observer
                    // is notified of the failure.
                    loadFailed = true;
                }

                @Override
                public void onComplete() {

                }
            });
    }

}
