package com.valvavia.outsideoaid.gzuliyujiang.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

/**
 * Reads the device's advertising identifier (OAID) from the advertising-id service of Google
 * Play services. A device without that service gets onOAIDGetError("Unsupported").
 */
public final class DeviceID {

    private static final String GMS_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String GMS_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = IBinder.FIRST_CALL_TRANSACTION;

    private DeviceID() {
    }

    /**
     * Answers later, on the main thread, once the service has been bound, or at once when the
     * service is missing or cannot be bound.
     */
    public static void getOAID(Context context, final IGetter getter) {
        final Context appContext = context.getApplicationContext();
        Intent intent = new Intent(GMS_ACTION);
        intent.setPackage(GMS_PACKAGE);
        if (appContext.getPackageManager().resolveService(intent, 0) == null) {
            getter.onOAIDGetError(new Exception("Unsupported"));
            return;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    String oaid = readId(service);
                    if (TextUtils.isEmpty(oaid)) {
                        getter.onOAIDGetError(new Exception("OAID query failed"));
                    } else {
                        getter.onOAIDGetComplete(oaid);
                    }
                } catch (Exception e) {
                    getter.onOAIDGetError(e);
                } finally {
                    appContext.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            getter.onOAIDGetError(new Exception("Service binding failed"));
        }
    }

    private static String readId(IBinder service) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(GMS_DESCRIPTOR);
            service.transact(TRANSACTION_GET_ID, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
