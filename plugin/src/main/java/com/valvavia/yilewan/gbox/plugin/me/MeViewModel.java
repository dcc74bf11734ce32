package com.valvavia.yilewan.gbox.plugin.me;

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

/**
 * Supplies the phone-binding bonus value to the "me" screen.
 */
public class MeViewModel extends AndroidViewModel {

    private Context context;

    /**
     * 手机绑定赠送数值
     */
    private LiveData<String> bindPhoneMoneyLiveData;


    public MeViewModel(@NonNull Application application) {
        super(application);
        // Holds the application context, so no Activity is referenced from the ViewModel.
        context = application.getApplicationContext();
    }

    public LiveData<String> getBindPhoneMoney() {
        // The first call creates the LiveData and starts one load. Later calls return the same
        // instance and do not reload, unless that load failed.
        if (bindPhoneMoneyLiveData == null) loadBindPhonedata();
        return bindPhoneMoneyLiveData;
    }

    private void loadBindPhonedata() {
        bindPhoneMoneyLiveData = new MutableLiveData<>();
        final Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The cached init info is used first. The network init request runs synchronously
                // only when that value is empty, which is why it is subscribed on the io
                // scheduler.
                String bindPhoneMoney = InitInfoHelper.getInitInfoBindPhoneMoney(context);
                if (TextUtils.isEmpty(bindPhoneMoney)) {
                    Response<InitInfoResponse> response = RetrofitSTApiUtil.getInstance(context).getApiServices(HomeApi.class).initSync().execute();
                    if (response.body().isSuccess()) {
                        bindPhoneMoney = response.body().getData().getPhone_bind_money();
                    }
                }
                // With no cached init info and no successful request this is null, which RxJava
                // refuses: the stream ends in onError and no amount is shown. setValue needs the
                // main thread, hence observeOn(mainThread).
                emitter.onNext(bindPhoneMoney);
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        ((MutableLiveData<String>) bindPhoneMoneyLiveData).setValue(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The next getBindPhoneMoney call loads again.
                        bindPhoneMoneyLiveData = null;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
