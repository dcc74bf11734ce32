/*
 * Supplies InitInfo to the UI through one LiveData that lives as long as the view model. Each
 * getInitInfo call first asks InitInfoHelper for a stored copy and publishes it at once. Only when
 * that returns null does it call HomeApi.init() on an IO thread and handle the result on the main
 * thread. A successful fetch is stored through InitInfoHelper before it is published, and a failed
 * request publishes null.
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

public class InitInfoViewModle extends AndroidViewModel {
    private LiveData<InitInfo> initInfoLiveData;
    private Context context;

    public InitInfoViewModle(Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    /**
     * Re-reads the stored copy on every call, so a later call can publish a value cached in the
     * meantime. While no stored copy exists, every call starts another request. The LiveData
     * instance is created once and then reused.
     */
    public LiveData<InitInfo> getInitInfo() {
        if (initInfoLiveData == null) {
            initInfoLiveData = new MutableLiveData<>();
        }
        InitInfo initInfo = InitInfoHelper.getInitInfo();
        // setValue delivers at once, so this method must be called on the main thread.
        if (initInfo != null) {
            ((MutableLiveData<InitInfo>) initInfoLiveData).setValue(initInfo);
        } else {
            getInitInfoFromNet();
        }
        return initInfoLiveData;
    }

    private void getInitInfoFromNet() {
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
                        // A response that is not a success publishes nothing, so observers keep
                        // their previous value, or none.
                        if (value.isSuccess()) {
                            try {
                                // Caching runs first: if it throws, the catch skips the setValue
                                // below, and the fetched data is not published.
                                InitInfoHelper.cache(context, value.getData());
                                ((MutableLiveData<InitInfo>) initInfoLiveData).setValue(value.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Observers receive null here and must treat it as no InitInfo. A later
                    // getInitInfo call retries only if the stored copy is still missing.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ((MutableLiveData<InitInfo>) initInfoLiveData).setValue(null);
                    }

                    @Override
                    public void onComplete() {
                        // The disposable kept in onSubscribe is released here once the stream
                        // completes. The error path does not reach this code.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
