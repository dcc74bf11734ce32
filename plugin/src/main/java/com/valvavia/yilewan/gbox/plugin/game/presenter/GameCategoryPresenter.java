/*
 * Fetches the game category list from GameApi and reports it to the CategoryCallback stored on the
 * presenter. The request runs on the IO scheduler and the results come back on the Android main
 * thread. A response with a failure status calls onError with a null throwable and the server
 * message. A network or parse failure calls onError with the throwable and a null message, so
 * callers can tell the two cases apart. The callback is read only when a result arrives, and if
 * none is set the result is dropped.
 */
package com.valvavia.yilewan.gbox.plugin.game.presenter;

import android.content.Context;

import com.valvavia.yilewan.gbox.plugin.main.modle.GameCategory;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameCategoryResponse;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.GameApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GameCategoryPresenter {

    private Context mContext;

    public GameCategoryPresenter(Context context) {

        this.mContext = context;
    }

    private CategoryCallback mCategoryCallback;

    public void setCategoryCallback(CategoryCallback categoryCallback) {
        this.mCategoryCallback = categoryCallback;
    }

    public interface CategoryCallback {

        void onSuccess(List<GameCategory> datas);

        void onError(Throwable e, String msg);

    }

    /**
     * Each call starts a new request; requests already running are not cancelled and will also
     * report to the callback.
     */
    public void getCategory() {

        GameApi gameApi = RetrofitSTApiUtil.getInstance(mContext).getApiServices(GameApi.class);

        gameApi.getGameCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GameCategoryResponse>() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {

                        disposable = d;

                    }

                    @Override
                    public void onNext(GameCategoryResponse gameCategoryResponse) {

                        if (mCategoryCallback != null) {

                            // On success the server's list goes to the callback as it is, with no
                            // null or empty check.
                            if (gameCategoryResponse.isSuccess()) {

                                mCategoryCallback.onSuccess(gameCategoryResponse.getData());

                            } else {

                                mCategoryCallback.onError(null, gameCategoryResponse.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {


                        if (mCategoryCallback != null) {

                            // The message is null here, unlike the status-failure path.
                            mCategoryCallback.onError(e, null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


}
