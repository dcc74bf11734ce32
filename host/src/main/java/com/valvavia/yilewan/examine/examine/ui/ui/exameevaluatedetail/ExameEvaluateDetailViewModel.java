/*
 * Fetches one news detail through a Retrofit service built on RxJava and exposes it as LiveData.
 * The first call to gameNewsDetail starts the request on the IO scheduler; results are delivered
 * on the main thread into a MutableLiveData, which is why setValue may be used. Success sets the
 * detail, failure sets null. The subscription's Disposable is kept so onCleared can cancel a
 * request still running.
 */
package com.valvavia.yilewan.examine.examine.ui.ui.exameevaluatedetail;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvavia.yilewan.examine.examine.modle.ExameGameDetail;
import com.valvavia.yilewan.examine.examine.net.ExamineApi;
import com.valvavia.yilewan.examine.examine.net.RetrofitExamineGameNewsDetailApiUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ExameEvaluateDetailViewModel extends AndroidViewModel {

    private Context context;

    private LiveData<ExameGameDetail> gameNewsDetail;

    private Disposable disposable;

    public ExameEvaluateDetailViewModel(@NonNull Application application) {
        super(application);
        this.context = application.getApplicationContext();
    }

    /**
     * Only the first call loads; every later call returns the same LiveData even when given a
     * different id, so the first id's result is the one shown.
     */
    public LiveData<ExameGameDetail> gameNewsDetail(String gameNewsId) {
        if (null == gameNewsDetail) {
            loadGameNewsDetail(gameNewsId);
        }
        return gameNewsDetail;
    }

    private void loadGameNewsDetail(String gameNewsId) {
        // Assigned before the request starts, so the return in gameNewsDetail is never null, even
        // while loading.
        gameNewsDetail = new MutableLiveData<>();
        RetrofitExamineGameNewsDetailApiUtils.getInstance(context).getApiServices(ExamineApi.class)
                .newsdetailV("1", gameNewsId, "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExameGameDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onCleared can dispose it; without it the response could still
                        // be delivered after the ViewModel is gone.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ExameGameDetail s) {
               ((MutableLiveData<ExameGameDetail>)gameNewsDetail).setValue(s);

                    }

                    // On failure null is set, so observers are still called and can end their loading state.
                    @Override
                    public void onError(Throwable e) {
                        ((MutableLiveData<ExameGameDetail>) gameNewsDetail).setValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Disposing stops any pending delivery once the owning fragment is finished for good.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
