/*
 * Supplies the reward amount for binding a phone as LiveData. getBindPhoneMoney creates the
 * LiveData through loadBindPhonedata. On an io thread, loadBindPhonedata reads the amount cached
 * by InitInfoHelper and calls the init endpoint synchronously only when that cache is empty. The
 * result is set on the main thread into the same LiveData the caller already holds. On an error
 * the field is reset to null, so the next getBindPhoneMoney call starts a fresh load and returns a
 * new LiveData.
 */
package com.valvavia.yilewan.examine.me;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvavia.yilewan.examine.init.helper.InitInfoHelper;
import com.valvavia.yilewan.examine.init.modle.InitInfoResponse;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.HomeApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * 我的 - 数据
 */
public class MeViewModel extends AndroidViewModel {

    /**
     * Declared as LiveData but always assigned a MutableLiveData, which onNext casts back in order
     * to set the value.
     */
    private LiveData<String> bindPhoneMoneyLiveData;

    /**
     * Application context, so the io-thread work holds no reference to an Activity.
     */
    private Context context;

    public MeViewModel(@NonNull Application application) {
        super(application);
        this.context = application.getApplicationContext();
    }

    /**
     * 获取绑定手机奖励金额
     * @return
     */
    public LiveData<String> getBindPhoneMoney() {
        // Loads on the first call, or again after a failed load; otherwise later calls return
        // the same LiveData without loading again.
        if (bindPhoneMoneyLiveData == null) {
            loadBindPhonedata();
        }
        return bindPhoneMoneyLiveData;
    }

    /**
     * 加载绑定手机奖励金额，本地没有缓存时请求初始化接口
     */
    private void loadBindPhonedata() {
        // Assigned before subscribing so getBindPhoneMoney can return this object at once; the
        // value arrives later.
        bindPhoneMoneyLiveData = new MutableLiveData<>();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Cached amount from earlier init data; an empty string means nothing is cached
                // and triggers the network call.
                String moneyTxt = InitInfoHelper.getInitInfoBindPhoneMoney(context);
                if(TextUtils.isEmpty(moneyTxt)) {
                    // execute() blocks until the response arrives, which is acceptable because
                    // subscribeOn runs this body on an io thread.
                    Response<InitInfoResponse> response = RetrofitSTApiUtil.getInstance(context)
                            .getApiServices(HomeApi.class).initSync().execute();

                    // Only a successful response replaces moneyTxt; otherwise the cached, possibly
                    // empty, value is emitted. A null one ends the stream in onError, as RxJava
                    // refuses null, so no amount is shown.
                    if (response.isSuccessful() && response.body() != null
                            && response.body().isSuccess()) {
                        moneyTxt = response.body().getData().getPhone_bind_money();
                    }

                }
                // Only onNext is emitted and never onComplete, so the observer's onComplete does
                // not run.
                emitter.onNext(moneyTxt);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String infoResponse) {
                        ((MutableLiveData<String>) bindPhoneMoneyLiveData).setValue(infoResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the field is dropped, which makes getBindPhoneMoney reload;
                        // observers of the old LiveData keep it and receive no value.
                        bindPhoneMoneyLiveData = null;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
