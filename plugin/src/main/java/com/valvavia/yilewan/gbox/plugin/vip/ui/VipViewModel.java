/*
 * Supplies VipFragment with two LiveData streams, each loaded at most once while its holder is
 * set. One is the user's VIP record from the vip request. The other is the VIP welfare info, taken
 * from cached init data or else from a synchronous init call. The work runs on the RxJava io
 * scheduler, and results are delivered on the main thread, where MutableLiveData.setValue must be
 * called. Failures leave the LiveData without a value, so observers keep whatever they already
 * show.
 */
package com.valvavia.yilewan.gbox.plugin.vip.ui;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfoResponse;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitVip;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.AccountApi;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.HomeApi;
import com.valvavia.yilewan.gbox.plugin.vip.bean.VipBean;
import com.valvavia.yilewan.gbox.plugin.vip.bean.VipResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class VipViewModel extends AndroidViewModel {


    /**
     * Created on the first getVip call; once it is non-null, later calls make no new request.
     */
    private MutableLiveData<VipBean> liveData = null;
    private MutableLiveData<InitVip> initVipMutableLiveData = null;
    /**
     * The application context outlives any activity, so holding it here does not keep a screen
     * alive.
     */
    private Context context;

    public VipViewModel(@NonNull Application application) {
        super(application);
        this.context = application.getApplicationContext();
    }

    public LiveData<VipBean> getVip() {
        if (liveData == null) {
            // Created before the request starts, so onNext always has a target.
            liveData = new MutableLiveData<>();
            getVipBeanFromNet();
        }
        return liveData;
    }

    public LiveData<InitVip> getVipInfo() {
        // Null both before the first load and after a failed one. A call after a failure therefore
        // returns a new LiveData, not the one earlier callers are observing.
        if (initVipMutableLiveData == null) {
            loadInitVipInfo();
        }
        return initVipMutableLiveData;
    }

    private void loadInitVipInfo() {
        initVipMutableLiveData = new MutableLiveData<>();
        Observable.create(new ObservableOnSubscribe<InitVip>() {
            @Override
            public void subscribe(ObservableEmitter<InitVip> emitter) throws Exception {
                // Use the cached init info first, otherwise request it synchronously
                InitVip vipBean = InitInfoHelper.getInitInfoVip(context);
                // Reached only when no cached init info exists. execute blocks, which is
                // acceptable here because subscribe runs on the io scheduler.
                if (vipBean == null) {
                    Response<InitInfoResponse> response = RetrofitSTApiUtil.getInstance(context).getApiServices(HomeApi.class).initSync().execute();
                    // If any of these checks fails, vipBean stays null.
                    if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                        vipBean = response.body().getData().getVip_welfare();
                    }
                }
                // RxJava 2 rejects null items, so when neither source produced data this reaches
                // onError instead of onNext; exceptions thrown by execute also end up there.
                emitter.onNext(vipBean);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<InitVip>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(InitVip vipBean) {
                // Runs on the main thread because of observeOn, as setValue requires.
                initVipMutableLiveData.setValue(vipBean);
            }

            // Cleared so the next getVipInfo call requests the init info again.
            @Override
            public void onError(Throwable e) {
                initVipMutableLiveData = null;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getVipBeanFromNet() {
        RetrofitSTApiUtil.getInstance(context).getApiServices(AccountApi.class).vip().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<VipResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VipResponse vipResponse) {
                        // Only successful responses update the LiveData. Failures and errors leave
                        // it empty, so VipFragment keeps its placeholder values.
                        if (vipResponse.isSuccess()) {
                            liveData.setValue(vipResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }
}
