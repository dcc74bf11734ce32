/*
 * Supplies VipFragment with two LiveData values: the user's VIP record from the AccountApi vip
 * request, and the VIP welfare section of the init info. Each getter creates its LiveData and
 * starts loading on the first call. Both loads run on the io scheduler and deliver on the main
 * thread, since LiveData.setValue must be called there. The init info comes from InitInfoHelper's
 * local copy when present and is fetched with a blocking initSync call only otherwise.
 */
package com.valvavia.yilewan.examine.vip.ui;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvavia.yilewan.examine.init.helper.InitInfoHelper;
import com.valvavia.yilewan.examine.init.modle.InitInfoResponse;
import com.valvavia.yilewan.examine.init.modle.InitVip;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.AccountApi;
import com.valvavia.yilewan.examine.net.apiservices.HomeApi;
import com.valvavia.yilewan.examine.vip.bean.VipBean;
import com.valvavia.yilewan.examine.vip.bean.VipResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Each LiveData is created and loaded once per ViewModel, so a rotation reuses the data instead of
 * requesting it again. A failed init vip load is requested again on the next getVipInfo call.
 */
public class VipViewModel extends AndroidViewModel {
    private MutableLiveData<VipBean> liveData = null;

    //请求返回的结果
    private MutableLiveData<InitVip> initVipMutableLiveData = null;
    /**
     * The application context is held, so the ViewModel does not keep an activity alive across
     * rotations.
     */
    private Context context;

    public VipViewModel(Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    public LiveData<VipBean> getVip(){
        if(liveData == null){
            liveData = new MutableLiveData<>();
            // The request starts only after liveData exists, because onNext writes into it.
            getVipBeanFromNet();
        }
        return liveData;
    }

    public LiveData<InitVip> getVipInfo(){
        if(initVipMutableLiveData == null){
            // loadInitVipInfo assigns the field synchronously before subscribing, so the value
            // returned below is not null.
            loadInitVipInfo();
        }
        return initVipMutableLiveData;
    }

    private void loadInitVipInfo(){
        initVipMutableLiveData = new MutableLiveData<>();
        Observable.create(new ObservableOnSubscribe<InitVip>() {
            @Override
            public void subscribe(ObservableEmitter<InitVip> observableEmitter) throws Exception {
                InitVip initVip = InitInfoHelper.getInitInfoVip(context);
                if(initVip == null){
                    // execute() blocks the calling thread, which is why the source is subscribed
                    // on Schedulers.io().
                    Response<InitInfoResponse> response = RetrofitSTApiUtil.
                            getInstance(context)
                            .getApiServices(HomeApi.class)
                            .initSync()
                            .execute();
                    // A failed response leaves initVip null. RxJava 2 turns a null onNext into an
                    // error, and onError clears the LiveData so a later getVipInfo asks again.
                    if(response.isSuccessful() && response.body() != null && response.body().isSuccess()){
                        initVip = response.body().getData().getVip_welfare();
                    }
                }
                observableEmitter.onNext(initVip);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InitVip>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(InitVip initInfoResponse) {
                        initVipMutableLiveData.setValue(initInfoResponse);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Cleared so the next getVipInfo call requests the init info again.
                        initVipMutableLiveData = null;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getVipBeanFromNet(){
        RetrofitSTApiUtil.getInstance(context)
                .getApiServices(AccountApi.class).vip()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VipResponse vipResponse) {
                        // A non-success response, or any error, leaves liveData without a value,
                        // so the fragment keeps its defaults of 0 and V1.
                        if(vipResponse.isSuccess()){
                            liveData.setValue(vipResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
