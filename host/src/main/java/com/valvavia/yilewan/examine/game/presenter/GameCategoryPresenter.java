/*
 * Fetches the game category list and passes the outcome to a registered callback. getCategory
 * builds the GameApi service through RetrofitSTApiUtil. It sends the request on the RxJava io
 * scheduler and delivers results on the Android main thread, so the callback may update views
 * directly. The callback is read when the response arrives, not when the call starts, so it must
 * be set by then or the result is dropped.
 */
package com.valvavia.yilewan.examine.game.presenter;

import android.content.Context;

import com.valvavia.yilewan.examine.main.modle.GameCategory;
import com.valvavia.yilewan.examine.main.modle.GameCategoryResponse;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.GameApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GameCategoryPresenter {

    private Context mContext;
    /**
     * May be null or replaced at any time; each delivery checks the current value.
     */
    private CategoryCallback mCategoryCallback;

    public GameCategoryPresenter(Context mContext) {
        this.mContext = mContext;
    }

    public void setCategoryCallback(CategoryCallback mCategoryCallback) {
        this.mCategoryCallback = mCategoryCallback;
    }

    /**
     * Each call starts its own request, and overlapping calls each deliver to whatever callback is
     * set when their response arrives.
     */
    public void getCategory() {
        RetrofitSTApiUtil.getInstance(mContext)
                .getApiServices(GameApi.class)
                .getGameCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GameCategoryResponse>() {
                    private Disposable d;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onNext(GameCategoryResponse value) {
                        if (mCategoryCallback != null) {
                            // A response that arrives but reports failure goes to onError with a
                            // null Throwable and the server message. Callers can tell this case
                            // from a transport failure by which argument is non-null.
                            if (value.isSuccess())
                                mCategoryCallback.onSuccess(value.getData());
                            else mCategoryCallback.onError(null, value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCategoryCallback != null) {
                            // Network or parsing failures arrive here and are passed on with a
                            // null message.
                            mCategoryCallback.onError(e, null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public interface CategoryCallback {
        void onSuccess(List<GameCategory> mCategoryList);

        void onError(Throwable e, String msg);
    }
}
