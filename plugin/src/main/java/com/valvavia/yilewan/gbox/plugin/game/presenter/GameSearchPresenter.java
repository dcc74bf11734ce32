/*
 * Loads one page of the game list from BandListApi, optionally filtered by game name, type or
 * category ID, and passes the GameStoryData to the GameSearchBack stored on the presenter. The
 * four shortcut methods call search with null for every filter they don't take, so each applies at
 * most one filter; search itself accepts any combination. The work runs on the IO scheduler and
 * the results arrive on the main thread. A failure status reaches onError with a null throwable
 * and the server message. A thrown error reaches onError with the throwable and a null message.
 */
package com.valvavia.yilewan.gbox.plugin.game.presenter;

import android.content.Context;

import com.valvavia.yilewan.gbox.plugin.main.modle.GameStoryData;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameStoryResponse;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.BandListApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GameSearchPresenter {

    private Context mContext;

    public GameSearchPresenter(Context context) {
        this.mContext = context;
    }

    private GameSearchBack mGamseSearchBack;

    public void setGamseSearchBack(GameSearchBack gamseSearchBack) {
        this.mGamseSearchBack = gamseSearchBack;
    }

    public interface GameSearchBack {
        void onSuccess(GameStoryData gameStoryData);

        void onError(Throwable e, String msg);
    }

    /**
     * Passes all three filters as null, so only the page number goes with the request.
     */
    public void searchAll(int page) {
        search(page, null, null, null);
    }

    public void searchByName(int page, String gameName) {
        search(page, gameName, null, null);
    }

    public void searchByType(int page, String gameType) {

        search(page, null, gameType, null);
    }

    public void searchByCategory(int page, String categoryId) {

        search(page, null, null, categoryId);

    }


    /**
     * The page number and filters are passed to the API unchanged; this method does no range or
     * blank-string checks.
     */
    public void search(int page, String gameName, String gameType, String categoryId) {

        RetrofitSTApiUtil.getInstance(mContext).getApiServices(BandListApi.class).gameStoryList(page, gameName, gameType, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GameStoryResponse>() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(GameStoryResponse t) {

                        if (mGamseSearchBack != null) {

                            // The status flag decides the result: on success the data goes to
                            // onSuccess, otherwise only the server message reaches the callback.
                            if (t.isSuccess()) {

                                mGamseSearchBack.onSuccess(t.getData());
                            } else {
                                mGamseSearchBack.onError(null, t.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed even when no callback is registered.
                        e.printStackTrace();
                        if (mGamseSearchBack != null) {
                            mGamseSearchBack.onError(e, null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the stored subscription after the stream has finished, which
                        // only releases the handle.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

}
