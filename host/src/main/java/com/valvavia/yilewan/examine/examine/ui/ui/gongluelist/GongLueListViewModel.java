/*
 * Loads the guide collection for one game id through a Retrofit service built on RxJava and
 * exposes it as LiveData. The request runs on the IO scheduler and its results are observed on the
 * main thread, which makes setValue legal in the callbacks. A successful response is set as the
 * value and a failure sets null, so an observer hears back in both cases.
 */
package com.valvavia.yilewan.examine.examine.ui.ui.gongluelist;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvavia.yilewan.examine.examine.modle.GongLueListResponse;
import com.valvavia.yilewan.examine.examine.net.ExamineApi;
import com.valvavia.yilewan.examine.examine.net.RetrofitExamineGameNewsDetailApiUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GongLueListViewModel extends AndroidViewModel {

    private Context context;

    private MutableLiveData<GongLueListResponse> listResponseLiveData;

    public GongLueListViewModel(@NonNull Application application) {
        super(application);
        this.context = application.getApplicationContext();
    }

    /**
     * Only the first call starts a request; later calls return the same LiveData even for another
     * game id.
     */
    public LiveData<GongLueListResponse> getGonglueList(String gameId) {
        if (null == listResponseLiveData) {
            loadGongLue(gameId);
        }
        return listResponseLiveData;
    }

    private void loadGongLue(String gameId) {
        // Created before subscribing, so getGonglueList never returns null while the request is in
        // flight.
        listResponseLiveData = new MutableLiveData<>();
        // Passes the game id and the fixed platform value "android" to the service.
        RetrofitExamineGameNewsDetailApiUtils.getInstance(context).getApiServices(ExamineApi.class)
                .appglzjsydetail(gameId,"android").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GongLueListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GongLueListResponse s) {
                        // Runs on the main thread because of observeOn above, so setValue notifies
                        // observers right away.
                        listResponseLiveData.setValue(s);
                    }

                    // On failure null is set, so observers are still called and can end their loading state.
                    @Override
                    public void onError(Throwable e) {
                        listResponseLiveData.setValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
