/*
 * Loads a game's strategy list over the network and exposes it as LiveData for
 * GongLueListFragment. The first call to getGonglueList creates the LiveData and starts the
 * request on an io scheduler. Results are observed on the main thread, so setValue can be used
 * directly. A response is posted as the value, while an error posts null, which the fragment
 * treats as the end of loading. Because the LiveData is cached, the request runs at most once per
 * ViewModel.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui.ui.gongluelist;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvavia.yilewan.gbox.plugin.examine.modle.GongLueListResponse;
import com.valvavia.yilewan.gbox.plugin.examine.net.ExamineApi;
import com.valvavia.yilewan.gbox.plugin.examine.net.RetrofitExamineGameNewsDetailApiUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GongLueListViewModel extends AndroidViewModel {

    /**
     * Null until the first getGonglueList call; after that it is the only holder of the result.
     */
    private MutableLiveData<GongLueListResponse> listResponseLiveData;
    private Context context;

    public GongLueListViewModel(@NonNull Application application) {
        super(application);
        // Holds the application context rather than an Activity's, so the ViewModel, which
        // outlives activities, does not keep one alive.
        context = application.getApplicationContext();
    }

    /**
     * Later calls return the cached LiveData and ignore gameId, so a re-created fragment gets the
     * earlier result without a second request.
     */
    public LiveData<GongLueListResponse> getGonglueList(String gameId) {
        if (listResponseLiveData == null) {
            loadGongLue(gameId);
            return listResponseLiveData;
        } else {
            return listResponseLiveData;
        }
    }

    private void loadGongLue(String gameId) {
        // Created before the request so the method can return it at once; the value arrives
        // asynchronously.
        listResponseLiveData = new MutableLiveData<>();
        // Passes the game id and the fixed string "android" to appglzjsydetail.
        RetrofitExamineGameNewsDetailApiUtils.getInstance(context)
                                             .getApiServices(ExamineApi.class)
                                             .appglzjsydetail(gameId, "android")
                                             .subscribeOn(Schedulers.io())
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(new Observer<GongLueListResponse>() {
                                                 @Override
                                                 public void onSubscribe(Disposable d) {
                                                 }

                                                 @Override
                                                 public void onNext(GongLueListResponse response) {
                                                     // Delivered on the main thread because of observeOn,
                                                     // so setValue is allowed here.
                                                     listResponseLiveData.setValue(response);
                                                 }

                                                 @Override
                                                 public void onError(Throwable e) {
                                                     // Null signals failure to the observer, so it does
                                                     // not keep waiting with the dialog showing.
                                                     listResponseLiveData.setValue(null);
                                                 }

                                                 @Override
                                                 public void onComplete() {

                                                 }
                                             });
    }
}
