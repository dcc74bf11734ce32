/*
 * Holds the game intro news response for GameIntroFragment and fetches it through the ExamineApi
 * service. The first gameNewsList call creates the LiveData and starts indexdatabynav on an IO
 * thread, with the result delivered on the main thread. Later calls return the same LiveData
 * without a new request. A failure stores null in the LiveData, and the field itself stays set, so
 * this ViewModel does not request again.
 */
package com.valvavia.yilewan.examine.examine.ui.ui;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvavia.yilewan.examine.examine.modle.GameNewsResponse;
import com.valvavia.yilewan.examine.examine.net.ExamineApi;
import com.valvavia.yilewan.examine.examine.net.RetrofitExamineApiUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GameIntroViewModel extends AndroidViewModel {

    /**
     * Null only until the first gameNewsList call. After that it is the single LiveData that every
     * caller receives.
     */
    private MutableLiveData<GameNewsResponse> newsLiveData;
    /**
     * Application context taken in the constructor and handed to the Retrofit helper for each
     * load.
     */
    private Context context;

    public GameIntroViewModel(@NonNull Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    public LiveData<GameNewsResponse> gameNewsList() {
        if (newsLiveData == null) {
            // Fixed arguments: nid "2", an empty edit and num "40". loadNews assigns the field
            // before subscribing, so the return below is never null.
            loadNews("2", "", "40");
        }
        return newsLiveData;
    }

    private void loadNews(
            String nid,
            String edit,
            String num
    ) {
        // Created before the request so gameNewsList can return it at once. The response arrives
        // later through setValue.
        newsLiveData = new MutableLiveData<>();
        // observeOn(mainThread) is required because MutableLiveData.setValue throws when called
        // off the main thread. The fourth argument is the fixed literal "4".
        RetrofitExamineApiUtils.getInstance(context)
                .getApiServices(ExamineApi.class)
                .indexdatabynav(nid, edit, num, "4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GameNewsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GameNewsResponse baseResponse) {
                        // Observers get the response from here; onError posts null and
                        // onComplete posts nothing.
                        newsLiveData.setValue(baseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null tells GameIntroFragment that the load has ended, so it can close
                        // its dialog without touching the list.
                        newsLiveData.setValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

}
