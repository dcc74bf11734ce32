/*
 * Supplies the gift package card URL as LiveData, worked out once per view model. The first
 * getWelfareCardUrl call creates the LiveData and starts an RxJava job on an IO thread. The job
 * reads the URL from InitInfoHelper and, if that is empty, makes a blocking init request. The
 * result is set on the main thread, and any failure or missing value becomes an empty string.
 */
package com.valvavia.yilewan.gbox.plugin.welfare.ui;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfoResponse;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.HomeApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class WelfareGiftPackageViewModel extends AndroidViewModel {

    /**
     * Application context, so the view model keeps no reference to an activity.
     */
    private Context context;
    private LiveData<String> urlLiveData = null;

    public WelfareGiftPackageViewModel(@NonNull Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    public LiveData<String> getWelfareCardUrl() {

        // Loads only once; later calls return the same LiveData, which gives its latest value to
        // each new observer.
        if(urlLiveData == null){
            loadCardUrl();
        }
        return urlLiveData;
    }

    private void loadCardUrl(){
        // Created before the job starts, so the LiveData returned is non-null even before a value
        // arrives.
        urlLiveData = new MutableLiveData<>();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String cardUrl = InitInfoHelper.getInitInfoCardUrl(context);
                if (TextUtils.isEmpty(cardUrl)) {
                    // execute blocks, which is why the job runs on Schedulers.io. A reply that is
                    // not a success, or has no data, leaves cardUrl empty; an exception thrown
                    // here, such as from a null body, reaches onError.
                    Response<InitInfoResponse> response = RetrofitSTApiUtil.getInstance(context).getApiServices(HomeApi.class).initSync().execute();
                    if (response.body().isSuccess() && response.body().getData() != null) {
                        cardUrl = response.body().getData().getCard_url();
                    }
                }
                // A null URL is sent as "" because RxJava 2 does not allow null values in onNext.
                emitter.onNext(cardUrl == null ? "" : cardUrl);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String url) {
                        ((MutableLiveData<String>)urlLiveData).setValue(url);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ((MutableLiveData<String>)urlLiveData).setValue("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
