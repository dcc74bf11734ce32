/*
 * Fetches init info from HomeApi.init() and exposes it as a LiveData that getInitInfor creates
 * through loadInitInfo. It never reads InitInfoHelper and only writes a successful response there
 * after publishing it. The initInfoLiveData field holds the result and also guards against repeat
 * requests.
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

public class InitModel extends AndroidViewModel {

    private Context context;

    public InitModel(@NonNull Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    private LiveData<InitInfo> initInfoLiveData;

    /**
     * Loads once per ViewModel, and again after a failed request. Later calls return the same
     * LiveData even if the response was not successful.
     */
    public LiveData<InitInfo> getInitInfor() {
        if (initInfoLiveData == null) {
            loadInitInfo();
        }
        return initInfoLiveData;
    }


    private void loadInitInfo() {
        // Assigned before the request starts, so calls made while it is in flight return this
        // instance without starting another request.
        initInfoLiveData = new MutableLiveData<>();
        // Results are observed on the main thread because setValue must be called there.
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
                            // Publishing precedes caching, so observers receive the data even if
                            // cache throws.
                            try {
                                ((MutableLiveData<InitInfo>) initInfoLiveData).setValue(initInfoResponse.getData());
                                InitInfoHelper.cache(context,initInfoResponse.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Clearing the field makes the next getInitInfor call request again, while
                        // observers of the old instance receive nothing more from it.
                        initInfoLiveData = null;
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the subscription once the single response has been delivered.
                        if (disposable != null)
                            disposable.dispose();
                    }
                });
    }
}
