/*
 * Fetches an audit status from a remote API once per ViewModel and exposes it as LiveData.
 * getAuditStatus starts loadAuditStatus on its first call, which signs the request parameters,
 * runs the call on the IO scheduler and delivers the result on the main thread. Errors become a
 * response with code -1. The subscription is kept so onCleared can dispose it.
 */
package com.valvavia.yilewan.gbox.plugin.main.ui;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvavia.yilewan.gbox.plugin.main.modle.AuditStatusResponse;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.PackageApi;
import com.obveno.gboxbridge.Config;
import com.obveno.utilslibrary.SignUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class PackageViewModel extends AndroidViewModel {
    private LiveData<AuditStatusResponse> auditStatusResponseLiveData;
    private Context context;
    private Disposable auditStatusDisposable;

    public PackageViewModel(@NonNull Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    public LiveData<AuditStatusResponse> getAuditStatus(String currentVersion, String channelId) {
        // Only the first call's arguments take effect; later calls with another version or channel
        // get the same cached LiveData back.
        if (auditStatusResponseLiveData == null) {
            loadAuditStatus(currentVersion, channelId);
        }
        return auditStatusResponseLiveData;
    }

    private void loadAuditStatus(String currentVersion, String channelId) {
        // Created before the request starts so getAuditStatus can return it at once; observers get
        // a value only when the response or error arrives.
        auditStatusResponseLiveData = new MutableLiveData<>();
        String timestamp = System.currentTimeMillis()+"";
        String app_id = Config.getHostAppId();
        String app_key = Config.getHostAppKey();
        Map<String, Object> params = new HashMap<>();
        params.put("current_version",currentVersion);
        params.put("channel_id",channelId);
        params.put("timestamp",timestamp);
        params.put("app_id",app_id);
        // The signature covers the same four values passed to auditStatus; app_key is used only
        // for signing and is not sent itself.
        String sign = SignUtil.sign(params,app_key);
        RetrofitSTApiUtil.getInstance(context).getApiServices(PackageApi.class)
                .auditStatus(currentVersion, channelId, sign, timestamp, app_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AuditStatusResponse>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored so onCleared can cancel a request still in flight.
                        auditStatusDisposable = disposable;
                    }

                    @Override
                    public void onNext(AuditStatusResponse response) {
                        ((MutableLiveData<AuditStatusResponse>) auditStatusResponseLiveData).setValue(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is reported as a new response with code -1 rather than null, so
                        // observers check the code.
                        AuditStatusResponse failData = new AuditStatusResponse();
                        failData.setCode(-1);
                        ((MutableLiveData<AuditStatusResponse>) auditStatusResponseLiveData).setValue(failData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Still null if the ViewModel is cleared before getAuditStatus was ever called.
        if (auditStatusDisposable != null) {
            auditStatusDisposable.dispose();
        }
    }
}
