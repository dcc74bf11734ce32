/*
 * Holds the LiveData in a nullable field that also marks whether a request may start. loadInitInfo
 * assigns a fresh MutableLiveData and then subscribes to HomeApi.init() on an IO thread, with
 * callbacks on the main thread. A success publishes the data and then hands it to InitInfoHelper.
 * An error clears the field instead of publishing.
 */
package com.valvavia.yilewan.examine.main.ui;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvavia.yilewan.examine.init.helper.InitInfoHelper;
import com.valvavia.yilewan.examine.init.modle.InitInfo;
import com.valvavia.yilewan.examine.init.modle.InitInfoResponse;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.HomeApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches InitInfo from the network once per view model (again after a failure) and caches it; it never reads the cache
 * first.
 */
public class InitModel extends AndroidViewModel {
    /**
     * Null means no request has run or the last one failed. When a retry starts, the field gets a
     * new instance, so observers of the old one never hear from the retry.
     */
    private LiveData<InitInfo> initInfoLiveData;
    private Context context;

    public InitModel(Application application) {
        super(application);
        context = application.getApplicationContext();
    }


    /**
     * Only the first call, or the first call after a failed request, starts a request; later calls
     * return the same LiveData.
     */
    public LiveData<InitInfo> getInitInfor() {
        if (initInfoLiveData == null) {
            loadInitInfo();
        }
        return initInfoLiveData;
    }

    private void loadInitInfo() {
        // Assigned before the request starts, so getInitInfor can return it right away and
        // observers attach before any value arrives.
        initInfoLiveData = new MutableLiveData<>();
        RetrofitSTApiUtil.getInstance(context).getApiServices(HomeApi.class).init().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<InitInfoResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(InitInfoResponse value) {
                        // A non-success response leaves the LiveData non-null and empty, so later
                        // calls neither retry nor get a value.
                        if (value.isSuccess()) {
                            try {
                                ((MutableLiveData<InitInfo>) initInfoLiveData).setValue(value.getData());
                                // Publishing comes before caching, so if caching throws, the error
                                // is only logged and observers still have the data.
                                InitInfoHelper.cache(context, value.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Dropping the reference publishes nothing. Observers already attached to
                        // the old LiveData get no value, and only the next getInitInfor call
                        // starts a new request.
                        initInfoLiveData = null;

                    }

                    @Override
                    public void onComplete() {
                        // Releases the subscription kept in onSubscribe after a normal completion.
                        // The error path does not reach this code.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
