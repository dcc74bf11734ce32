/*
 * Fetches one page of gift packages through the account API and exposes the response as LiveData
 * that outlives configuration changes. Each call to getGiftPackageList starts a new request on the
 * IO scheduler and delivers the result on the main thread. The result goes into one
 * MutableLiveData, created on the first call and shared by every caller. A network failure becomes
 * a response with code -1 rather than an exception. Subscriptions are collected in a
 * CompositeDisposable that is cleared with the ViewModel.
 */
package com.valvavia.yilewan.gbox.plugin.giftpackage.ui;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvavia.yilewan.gbox.plugin.giftpackage.bean.GiftPackageListRespone;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.AccountApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GiftPackageViewModel extends AndroidViewModel {

    private Context context;
    /**
     * Declared as LiveData but only ever assigned a MutableLiveData, which is why the observer
     * callbacks cast it before calling setValue.
     */
    private LiveData<GiftPackageListRespone> listLiveDataList;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public GiftPackageViewModel(@NonNull Application application) {
        super(application);
        // The application context is kept rather than an Activity, so holding it for the
        // ViewModel's lifetime does not keep a screen alive.
        context = application.getApplicationContext();
    }

    @Override
    protected void onCleared() {
        // Clearing disposes requests still in flight, so their callbacks do not post values after
        // the ViewModel is gone.
        disposables.clear();
        super.onCleared();
    }

    /**
     * Returns the same LiveData instance on every call, so an observer attached once also receives
     * later pages; e.g. calling with page 1 and then page 2 delivers both responses to that
     * observer in the order they arrive.
     */
    public LiveData<GiftPackageListRespone> getGiftPackageList(int page,int page_size,String type) {
        if (listLiveDataList == null) {
            listLiveDataList = new MutableLiveData<>();
        }
        loadGiftPackage(page,page_size,type);
        return listLiveDataList;
    }

    private void loadGiftPackage(int page,int page_size,String type) {
        RetrofitSTApiUtil.getInstance(context)
                .getApiServices(AccountApi.class)
                .giftPackageList(page,page_size,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GiftPackageListRespone>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracking the Disposable is what lets onCleared cancel this request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GiftPackageListRespone giftPackageListRespone) {
                        // A response that is not a success is posted as well, so observers see the
                        // failure and its message.
                        ((MutableLiveData<GiftPackageListRespone>) listLiveDataList).setValue(giftPackageListRespone);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is reported as a response with code -1 and a fixed message, so
                        // observers handle it through the same path as server results.
                        GiftPackageListRespone respone = new GiftPackageListRespone();
                        respone.setMsg("数据错误");
                        respone.setCode(-1);
                        ((MutableLiveData<GiftPackageListRespone>) listLiveDataList).setValue(respone);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
