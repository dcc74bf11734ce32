/*
 * Fetches wallet data through AccountApi with RxJava, running each request on the io scheduler and
 * delivering results on the main thread into LiveData. E-dou and E-bi are fetched once per
 * ViewModel: the first getter call creates the LiveData and starts the request, and later calls
 * return the same instance. The coupon LiveData is also created once, but every getCouponList call
 * starts a new request whose response replaces its value, so a caller observes it once and calls
 * again to page or refresh. Failed or unsuccessful E-dou and E-bi requests publish nothing, while
 * a failed coupon request publishes a built CouponResponse with code -1.
 */
package com.valvavia.yilewan.gbox.plugin.wallet.ui;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.AccountApi;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.CouponResponse;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.EBiBean;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.EBiResponse;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.EDResponse;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.EDou;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WalletViewModel extends AndroidViewModel {

    private LiveData<EDou> eDouLiveData;
    private LiveData<EBiBean> eBiBeanLiveData;
    private LiveData<CouponResponse> couponList;
    /**
     * Application context, kept instead of an activity context because the ViewModel can outlive
     * activities.
     */
    private Context context;

    public WalletViewModel(@NonNull Application application) {
        super(application);
        context=application.getApplicationContext();
    }

    /**
     * Returns at once, before the network result arrives; getCouponList(2, 10), for example,
     * fetches page 2 and delivers it into the same LiveData that carried page 1.
     */
    public LiveData<CouponResponse> getCouponList(int page,int pageSize){
        if (couponList == null) {
            couponList = new MutableLiveData<>();
        }
        loadCouponListFromNet(page,pageSize);
        return couponList;
    }

    /**
     * Only the first call starts a request, because loadEdFromNet assigns eDouLiveData before
     * fetching.
     */
    public LiveData<EDou> getEdou() {
        if (eDouLiveData == null) {
            loadEdFromNet();
        }
        return eDouLiveData;
    }


    public LiveData<EBiBean> getEBi(){
        if(eBiBeanLiveData==null) {
            loadEbiFormNet();
        }

        return eBiBeanLiveData;
    }

    private void loadCouponListFromNet(int page,int pageSize) {
        RetrofitSTApiUtil.getInstance(context).getApiServices(AccountApi.class).ebCoupon(page, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CouponResponse>() {
            // Saved in onSubscribe so onComplete can dispose this subscription.
            Disposable disposable = null;

            @Override
            public void onSubscribe(Disposable d) {
                this.disposable = d;
            }

            @Override
            public void onNext(CouponResponse couponResponse) {
                ((MutableLiveData) couponList).setValue(couponResponse);
            }

            // A transport error is turned into a response with code -1 and a network-error
            // message, so the fragment's observer still receives a value and can end its refresh
            // or load-more gesture.
            @Override
            public void onError(Throwable e) {
                CouponResponse response=new CouponResponse();
                response.setMsg("网络错误");
                response.setCode(-1);
                ((MutableLiveData) couponList).setValue(response);
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
    }

    private void loadEdFromNet() {
        // Created before the request starts, so getEdou never returns null even though the value
        // arrives later.
        eDouLiveData = new MutableLiveData<>();
        RetrofitSTApiUtil.getInstance(context).getApiServices(AccountApi.class)
                .ed().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EDResponse>() {
                    Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EDResponse edResponse) {
                        // Only successful responses are published; on an unsuccessful response or
                        // an error, the E-dou text keeps whatever the layout shows.
                        if (edResponse.isSuccess()) {
                            ((MutableLiveData) eDouLiveData).setValue(edResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (disposable!=null){
                            disposable.dispose();
                        }
                    }
                });

    }

    private void loadEbiFormNet(){
        // Created before the request so getEBi returns a non-null LiveData right away and later
        // calls skip the fetch.
        eBiBeanLiveData=new MutableLiveData<>();
        RetrofitSTApiUtil.getInstance(context).getApiServices(AccountApi.class).eb().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EBiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EBiResponse response) {
                        // Only successful responses reach the E-bi observer.
                        if (response.isSuccess()){
                            ((MutableLiveData) eBiBeanLiveData).setValue(response.getData());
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
