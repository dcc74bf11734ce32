/*
 * Fetches one game news detail over the network with RxJava and exposes it as LiveData for the
 * fragment. The request runs on the io scheduler and results arrive on the main thread, where
 * setValue is allowed. An error publishes null instead of a response. The subscription handle is
 * kept so that onCleared can cancel a request still in flight.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui.ui.ui.gldetail;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvavia.yilewan.gbox.plugin.examine.modle.GlDetailResponse;
import com.valvavia.yilewan.gbox.plugin.examine.net.ExamineApi;
import com.valvavia.yilewan.gbox.plugin.examine.net.RetrofitExamineGameNewsDetailApiUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GlDetailViewModel extends AndroidViewModel {

    private Context context;

    public GlDetailViewModel(@NonNull Application application) {
        super(application);
        context =  application.getApplicationContext();
    }

    private MutableLiveData<GlDetailResponse> liveData;

    private Disposable disposable;

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Loads only on the first call. Later calls, e.g. after a configuration change, return the
     * same LiveData and ignore the id passed.
     */
    public LiveData<GlDetailResponse> getGlDetail(String id) {
        if (liveData == null) {
            loadGl(id);
        }
        return liveData;
    }


    private void loadGl(String id) {
        // liveData is assigned before subscribing, so getGlDetail can return it right away and the
        // callbacks have a target.
        liveData = new MutableLiveData<>();
        RetrofitExamineGameNewsDetailApiUtils.getInstance(context).getApiServices(ExamineApi.class).glDetail(id,"android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GlDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;

                    }

                    @Override
                    public void onNext(GlDetailResponse response) {
                        liveData.setValue(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveData.setValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
