/*
 * Fetches one news detail over the network and exposes it as LiveData to
 * ExameEvaluateDetailFragment. The request runs on an io scheduler and delivers on the main
 * thread, where setValue is allowed. Success posts the detail and failure posts null. The
 * subscription is kept so that onCleared can cancel it when the ViewModel is discarded.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui.ui.exameevaluatedetail;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvavia.yilewan.gbox.plugin.examine.modle.ExameGameDetail;
import com.valvavia.yilewan.gbox.plugin.examine.net.ExamineApi;
import com.valvavia.yilewan.gbox.plugin.examine.net.RetrofitExamineGameNewsDetailApiUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ExameEvaluateDetailViewModel extends AndroidViewModel {

    private LiveData<ExameGameDetail> gameNewsDetail;
    private Context context;

    private Disposable disposable;

    public ExameEvaluateDetailViewModel(@NonNull Application application) {
        super(application);
        // Holds the application context rather than an Activity's, so the ViewModel, which
        // outlives activities, does not keep one alive.
        context = application.getApplicationContext();
    }

    /**
     * Only the first call starts a request; later calls, for example after a rotation, return the
     * same LiveData and ignore the newsId passed in.
     */
    public LiveData<ExameGameDetail> gameNewsDetail(String newsId) {
        if (gameNewsDetail == null) {
            loadGameNewsDetail(newsId);
            return gameNewsDetail;
        } else {
            return gameNewsDetail;
        }
    }

    private void loadGameNewsDetail(String newsId) {
        // Assigned before subscribing so the caller gets a non-null LiveData even though the
        // result arrives later.
        gameNewsDetail = new MutableLiveData<>();
        RetrofitExamineGameNewsDetailApiUtils utils = RetrofitExamineGameNewsDetailApiUtils.getInstance(context);
        utils.getApiServices(ExamineApi.class)
             .newsdetailV("1", newsId, "")
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new Observer<ExameGameDetail>() {
                 @Override
                 public void onSubscribe(Disposable d) {
                     disposable = d;
                 }

                 @Override
                 public void onNext(ExameGameDetail exameGameDetail) {
                     ((MutableLiveData<ExameGameDetail>) gameNewsDetail).setValue(exameGameDetail);
                 }

                 @Override
                 public void onError(Throwable e) {
                     ((MutableLiveData<ExameGameDetail>) gameNewsDetail).setValue(null);
                 }

                 @Override
                 public void onComplete() {

                 }
             });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops a request still in flight from posting into a ViewModel that is being
        // discarded.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
