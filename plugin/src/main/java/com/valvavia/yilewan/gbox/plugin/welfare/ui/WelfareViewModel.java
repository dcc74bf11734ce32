/*
 * Loads a paged welfare list over the network and publishes it through one LiveData for the screen
 * to observe. getWelfareList creates that LiveData on first use and then starts a request through
 * loadWelfareListFromNet. The request runs on an io thread and its result is delivered on the main
 * thread. Each subscription is kept in a shared CompositeDisposable, and onCleared clears it so
 * requests still running when the model is discarded no longer deliver results.
 */
package com.valvavia.yilewan.gbox.plugin.welfare.ui;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.welfare.apiservices.WelfareApi;
import com.valvavia.yilewan.gbox.plugin.welfare.bean.Welfare;
import com.valvavia.yilewan.gbox.plugin.welfare.bean.WelfareList;
import com.valvavia.yilewan.gbox.plugin.welfare.bean.WelfareResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WelfareViewModel extends AndroidViewModel {
    private MutableLiveData<WelfareList> welfareList;
    /**
     * Holds the application context, not the activity, since this model can outlive the screen.
     */
    private Context context;
    /**
     * Collects the Disposable of every request started by this model, added in onSubscribe, so all
     * of them can be cancelled together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public WelfareViewModel(@NonNull Application application) {
        super(application);
        context =application.getApplicationContext();
    }

    @Override
    protected void onCleared() {
        // clear disposes every held subscription but leaves the container usable, so any pending
        // response is dropped instead of reaching a LiveData nobody observes.
        disposables.clear();
        super.onCleared();
    }

    /**
     * The same LiveData is returned on every call, but each call starts a new request. A later
     * page replaces the held value rather than adding to it.
     */
    public LiveData<WelfareList> getWelfareList(int page , int size) {
        // The LiveData must exist before the request starts, because onNext writes into this field
        // when the response arrives.
        if (welfareList == null) {
            welfareList = new MutableLiveData<>();

        }
        // page and size go to the api unchanged, so paging rules such as the first page number
        // depend on the server.
        loadWelfareListFromNet(page,size);
        return welfareList;
    }

    private void loadWelfareListFromNet(int page , int size){
        RetrofitSTApiUtil.getInstance(context).getApiServices(WelfareApi.class)
                .welfareList(page,size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WelfareResponse>() {



                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering here, before any result arrives, lets onCleared cancel even
                        // a request still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(WelfareResponse welfareResponse) {
                        System.out.println("welfare success"+welfareResponse.isSuccess());
                        // Only successful responses are published. Failures and errors leave the
                        // last value in place. setValue is allowed here because results are
                        // observed on the main thread.
                        if(welfareResponse.isSuccess()){
                            // The response body is a WelfareList whose own getData holds the item
                            // list; only its size is logged before the whole WelfareList is
                            // published.
                            System.out.println("welfare size:"+welfareResponse.getData().getData().size());
                            welfareList.setValue(welfareResponse.getData());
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

    private void loadWelfareList(){
        List<Welfare> welfares = new ArrayList<>();

        Welfare welfare1 = new Welfare();
        welfare1.setUrl("https://www.baidu.com/");
        welfare1.setImage("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2845430827,3282559630&fm=26&gp=0.jpg");
        welfares.add(welfare1);

        Welfare welfare2 = new Welfare();
        welfare2.setUrl("https://www.baidu.com/");
        welfare2.setImage("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2845430827,3282559630&fm=26&gp=0.jpg");
        welfares.add(welfare2);

        Welfare welfare3 = new Welfare();
        welfare3.setUrl("https://www.baidu.com/");
        welfare3.setImage("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2845430827,3282559630&fm=26&gp=0.jpg");
        welfares.add(welfare3);
        welfareList = new MutableLiveData<>();

    }
}
