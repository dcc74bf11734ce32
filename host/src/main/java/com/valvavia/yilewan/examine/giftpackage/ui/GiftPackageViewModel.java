/*
 * Loads pages of gift packages through the AccountApi Retrofit service and delivers each result
 * into one LiveData. getGiftPackageList creates that LiveData on its first call and returns the
 * same object on every later call. Callers therefore observe it once and start further loads by
 * calling it again. Requests run on the io scheduler and deliver on the main thread. Each
 * subscription goes into a CompositeDisposable that onCleared clears, so no results are delivered
 * after the ViewModel is discarded.
 */
package com.valvavia.yilewan.examine.giftpackage.ui;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvavia.yilewan.examine.giftpackage.bean.GiftPackageListRespone;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.AccountApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GiftPackageViewModel extends AndroidViewModel {

    /**
     * Holds the application context, not an activity, so the ViewModel keeps no screen alive past
     * its lifetime.
     */
    private Context context;
    private LiveData<GiftPackageListRespone> listLiveDataList;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public GiftPackageViewModel(Application application) {
        super(application);
        this.context = application.getApplicationContext();
    }

    @Override
    protected void onCleared() {
        // Disposes every tracked request before the ViewModel goes away.
        disposables.clear();
        super.onCleared();
    }


    /**
     * Starts the request and returns at once, so the LiveData may still hold the previous page
     * when it is returned. Example: a call with (3, 10, type) later posts page 3. If several
     * requests overlap, the last one to finish sets the final value.
     */
    public LiveData<GiftPackageListRespone> getGiftPackageList(int pageIndex, int pageSize, String gameType) {
        if (listLiveDataList == null) {
            listLiveDataList = new MutableLiveData<>();
        }
        loadGiftPackage(pageIndex, pageSize, gameType);
        return listLiveDataList;
    }

    private void loadGiftPackage(int pageIndex, int pageSize, String gameType) {
        RetrofitSTApiUtil.getInstance(context)
                .getApiServices(AccountApi.class)
                .giftPackageList(pageIndex, pageSize, gameType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GiftPackageListRespone>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so that onCleared can dispose a request that is still running.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GiftPackageListRespone giftPackageListRespone) {
                        // Responses that are not successful are passed on as well, so observers
                        // see the failure and its message.
                        if (giftPackageListRespone.isSuccess()) {
                            ((MutableLiveData<GiftPackageListRespone>) listLiveDataList).setValue(giftPackageListRespone);
                        } else {
                            ((MutableLiveData<GiftPackageListRespone>) listLiveDataList).setValue(giftPackageListRespone);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Turns a thrown error into a response with code -1 and no data. The
                        // fragment's success check needs non-null data, so it takes its failure
                        // branch.
                        GiftPackageListRespone giftPackageListRespone = new GiftPackageListRespone();
                        giftPackageListRespone.setMsg("数据错误");
                        giftPackageListRespone.setCode(-1);
                        ((MutableLiveData<GiftPackageListRespone>) listLiveDataList).setValue(giftPackageListRespone);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
