/*
 * Fetches device advertising identifiers through MdidSdkHelper and hands them to a caller-supplied
 * AppIdsUpdater. getDeviceIds starts the SDK with this object as its listener and only logs the
 * SDK's return code. The identifiers arrive later in OnSupport, which packs OAID, VAID, AAID and
 * the support flag into a Miit and passes it on.
 */
package com.valvavia.yilewan.gbox.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.valvavia.yilewan.gbox.oaid.modle.Miit;
import com.utils.android.library.log.LOG;

public class MiitHelper implements IIdentifierListener {

    private final String TAG = "MiitHelper";
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        long timeskip = System.currentTimeMillis();

        int nres = CallFromReflect(cxt);
        timeskip = System.currentTimeMillis();
        LOG.i(TAG, "getDeviceIds:" + nres);
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(nres));
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With no supplier nothing is reported, so the listener is not called at all.
        if (_supplier == null) {
            return;
        }
        // Exceptions thrown by the supplier getters or by the listener are caught and printed
        // rather than propagated.
        try {
            String oaid = _supplier.getOAID();
            String vaid = _supplier.getVAID();
            String aaid = _supplier.getAAID();
            StringBuilder builder = new StringBuilder();
            builder.append("support:").append(isSupport ? "true" : "false").append("\n");
            builder.append("OAID:").append(oaid).append("\n");
            builder.append("VAID:").append(vaid).append("\n");
            builder.append("AAID:").append(aaid).append("\n");
            String idstext = builder.toString();
            LOG.i(TAG, "OnSupport:" + idstext);

            Miit miit = new Miit();
            miit.setAaid(aaid);
            miit.setOaid(oaid);
            miit.setVaid(vaid);
            miit.setSupport(isSupport);

            // A null callback passed to the constructor makes OnSupport only log.
            if (_listener != null) {
                _listener.OnIdsAvalid(miit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Implemented by callers to receive the Miit built in OnSupport.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(Miit miit);
    }
}
