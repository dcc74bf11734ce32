/*
 * Runs paged game list searches and reports results to a registered GameSearchBack. The four
 * search helpers each fix one filter and pass null for the other two to search. search calls
 * BandListApi.gameStoryList on the io scheduler and delivers on the Android main thread. A
 * response marked unsuccessful becomes onError with a null Throwable and the server message. A
 * transport error becomes onError with the Throwable and a null message.
 */
package com.valvavia.yilewan.examine.game.presenter;

import android.content.Context;

import com.valvavia.yilewan.examine.main.modle.GameStoryData;
import com.valvavia.yilewan.examine.main.modle.GameStoryResponse;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.BandListApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GameSearchPresenter {

    private Context mContext;
    /**
     * Read at delivery time, so clearing it before a response arrives drops that response.
     */
    private GameSearchBack mGamseSearchBack;

    public GameSearchPresenter(Context mContext) {
        this.mContext = mContext;
    }

    public void setGamseSearchBack(GameSearchBack gamseSearchBack) {
        this.mGamseSearchBack = gamseSearchBack;
    }

    /**
     * With keywords, type and category all null, only pageIndex narrows the request.
     */
    public void searchAll(int pageIndex) {
        search(pageIndex, null, null, null);
    }

    public void searchByName(int pageIndex, String keywords) {
        search(pageIndex, keywords, null, null);
    }

    public void searchByType(int pageIndex, String type) {
        search(pageIndex, null, type, null);
    }

    public void searchByCategory(int pageIndex, String category) {
        search(pageIndex, null, null, category);
    }

    /**
     * Call this directly to combine filters, for example a keyword within one category. pageIndex
     * is passed to the API unchanged.
     */
    public void search(int pageIndex, String keywords, String type, String category) {
        RetrofitSTApiUtil.getInstance(mContext)
                .getApiServices(BandListApi.class)
                .gameStoryList(pageIndex, keywords, type, category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GameStoryResponse>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(GameStoryResponse value) {
                        // Checked again at delivery time, since the callback may have been set or
                        // cleared while the request was in flight.
                        if (mGamseSearchBack != null) {
                            if (value.isSuccess())
                                mGamseSearchBack.onSuccess(value.getData());
                            else mGamseSearchBack.onError(null, value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed even when no callback is set, so failures
                        // still reach the log.
                        e.printStackTrace();
                        if (mGamseSearchBack != null) {
                            mGamseSearchBack.onError(e, null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the subscription once the stream ends; results already
                        // delivered are unaffected.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    public interface GameSearchBack {
        void onSuccess(GameStoryData gameStoryData);

        void onError(Throwable e, String msg);
    }
}
