/*
 * Supplies init info to the UI through one LiveData. Data already held by InitInfoHelper is
 * preferred, and HomeApi.init() is requested otherwise. getInitInfo creates the shared field and
 * either fills it at once or calls getInitInfoFromNet, whose observer caches a successful response
 * and publishes it, so it relies on that field already existing.
 */
package com.valvavia.yilewan.gbox.plugin.main.ui;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfo;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfoResponse;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.HomeApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InitInfoViewModle extends AndroidViewModel {

    /**
     * Application context, not an Activity, so the ViewModel holds no reference to a screen that
     * may be destroyed.
     */
    private Context context;

    public InitInfoViewModle(@NonNull Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    private LiveData<InitInfo> initInfoLiveData;

    /**
     * 决策流程
     * 1、检查 InitInfoHelper 中是否已有数据
     * 2、没有则获取网络数据
     *
     * @return LiveData
     */
    public LiveData<InitInfo> getInitInfo() {
        // The same instance is returned on every call, so earlier observers also receive values
        // set by later calls.
        if (initInfoLiveData == null) {
            initInfoLiveData = new MutableLiveData<>();
        }
        // The check runs on every call, so while the helper holds nothing, each call starts
        // another request.
        InitInfo initInfo = InitInfoHelper.getInitInfo();
        if (initInfo != null) {
            ((MutableLiveData<InitInfo>) initInfoLiveData).setValue(initInfo);
        } else {
            getInitInfoFromNet();
        }
        return initInfoLiveData;
    }

    /**
     * The request runs on the io scheduler and results are delivered on the main thread, where
     * setValue must be called.
     */
    private void getInitInfoFromNet() {
        RetrofitSTApiUtil.getInstance(context).getApiServices(HomeApi.class)
                .init().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InitInfoResponse>() {
                    Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(InitInfoResponse initInfoResponse) {
                        if (initInfoResponse.isSuccess()) {
                            try {
                                // Caching comes before publishing, so if cache throws, setValue is
                                // skipped and observers keep their previous value.
                                InitInfoHelper.cache(context,initInfoResponse.getData());
                                ((MutableLiveData<InitInfo>) initInfoLiveData).setValue(initInfoResponse.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request publishes null, so observers must treat null as "no
                        // data".
                        e.printStackTrace();
                        ((MutableLiveData<InitInfo>) initInfoLiveData).setValue(null);
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null)
                            disposable.dispose();
                    }
                });
    }

}
