/*
 * Fetches one detail response through a Retrofit service with RxJava and exposes it as LiveData.
 * The request runs on the io scheduler, and the result or a null on error is set on the main
 * thread. The subscription is kept so `onCleared` can cancel a request still in flight when the
 * owner goes away.
 */
package com.valvavia.yilewan.examine.examine.ui.ui.ui.gldetail;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvavia.yilewan.examine.examine.modle.GlDetailResponse;
import com.valvavia.yilewan.examine.examine.net.ExamineApi;
import com.valvavia.yilewan.examine.examine.net.RetrofitExamineGameNewsDetailApiUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能：复盘详情ViewModel
 */
public class GlDetailViewModel extends AndroidViewModel {
    private Context context;
    private MutableLiveData<GlDetailResponse> liveData;
    private Disposable disposable;

    public GlDetailViewModel(Application application) {
        super(application);
        context = application.getApplicationContext();
    }


    /**
     * Only the first call starts a request; later calls return the same LiveData even when they
     * pass a different id.
     */
    public LiveData<GlDetailResponse> getGlDetail(String newsId) {
        if (this.liveData == null) {
            loadGl(newsId);
        }
        return this.liveData;
    }

    private void loadGl(String newsId) {
        // The LiveData is created before subscribing, so the caller gets it at once and receives
        // the value later.
        liveData = new MutableLiveData<GlDetailResponse>();
        RetrofitExamineGameNewsDetailApiUtils.getInstance(context)
                .getApiServices(ExamineApi.class)
                .glDetail(newsId, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GlDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so `onCleared` can cancel the call.
                        disposable = d;
                    }

                    @Override
                    public void onNext(GlDetailResponse glDetailResponse) {
                        // `setValue` must run on the main thread, which `observeOn` guarantees
                        // here.
                        liveData.setValue(glDetailResponse);
                    }

                    // On error the LiveData gets a null value, so observers are called and can
                    // report the failure.
                    @Override
                    public void onError(Throwable e) {
                        liveData.setValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
