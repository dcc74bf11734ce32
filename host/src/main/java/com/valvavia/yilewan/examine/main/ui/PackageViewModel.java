/*
 * Fetches the audit status once per view model and exposes the whole AuditStatusResponse as
 * LiveData. The request carries version, channel, a millisecond timestamp and the host app id. It
 * also carries a signature that STApiUtil.buildMd5Sign builds from those four values and the host
 * app key. Success and failure both arrive as a response object, with a network error turned into
 * one whose code is -1. The subscription is kept so onCleared can dispose of it.
 */
package com.valvavia.yilewan.examine.main.ui;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvavia.yilewan.examine.main.modle.AuditStatusResponse;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.PackageApi;
import com.utils.android.library.utils.STApiUtil;
import com.obveno.gboxbridge.Config;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PackageViewModel extends AndroidViewModel {
    private LiveData<AuditStatusResponse> auditStatusResponseLiveData;
    private Context context;
    /**
     * Set in onSubscribe and read only by onCleared.
     */
    private Disposable auditStatusDisposable;

    public PackageViewModel(Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    /**
     * Only the first call's appVersion and channelId are used. Later calls return the same
     * LiveData even when given other arguments.
     */
    public LiveData<AuditStatusResponse> getAuditStatus(String appVersion, String channelId) {
        if (auditStatusResponseLiveData == null) {
            this.loadAuditStatus(appVersion, channelId);
        }
        return this.auditStatusResponseLiveData;
    }

    private void loadAuditStatus(String appVersion, String channelId) {
        this.auditStatusResponseLiveData = new MutableLiveData();
        // One timestamp string is both signed and sent, so the signed map and the request
        // parameters carry identical values.
        String timestamp = "" + System.currentTimeMillis();
        String hostAppId = Config.getHostAppId();
        String hostAppKey = Config.getHostAppKey();

        // The signature covers exactly these four entries. sign is computed from them and sent
        // alongside them, not placed in the map.
        Map<String, Object> object = new HashMap<>();
        object.put("current_version", appVersion);
        object.put("channel_id", channelId);
        object.put("timestamp", timestamp);
        object.put("app_id", hostAppId);
        String sign = STApiUtil.buildMd5Sign(object, hostAppKey);

        RetrofitSTApiUtil.getInstance(context).getApiServices(PackageApi.class).
                auditStatus(appVersion, channelId, sign, timestamp, hostAppId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AuditStatusResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        auditStatusDisposable = d;
                    }

                    @Override
                    public void onNext(AuditStatusResponse auditStatusResponse) {
                        ((MutableLiveData<AuditStatusResponse>) auditStatusResponseLiveData).setValue(auditStatusResponse);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A synthesized response with code -1 stands in for the error, so
                        // observers always receive a non-null value and must check the code.
                        AuditStatusResponse auditStatusResponse = new AuditStatusResponse();
                        auditStatusResponse.setCode(-1);
                        ((MutableLiveData<AuditStatusResponse>) auditStatusResponseLiveData).setValue(auditStatusResponse);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing when the view model is cleared stops a request still in flight from posting to
        // a LiveData nobody observes.
        if (auditStatusDisposable != null) {
            auditStatusDisposable.dispose();
        }
    }
}
