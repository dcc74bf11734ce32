package com.valvavia.analytics.gzuliyujiang.oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads the OAID from the vendor's identifier service where the device has one the SDK can read
 * directly (the Xiaomi id provider class, the vivo id content provider). Other devices answer
 * onOAIDGetError. The getter is called on the calling thread.
 */
public final class DeviceID {

    private static final String VIVO_OAID_URI = "content://com.vivo.vms.IdProvider/IdentifierId/OAID";

    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        String oaid;
        try {
            String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
            if (manufacturer.contains("XIAOMI") || manufacturer.contains("REDMI") || manufacturer.contains("BLACKSHARK")) {
                oaid = getXiaomiOAID(context);
            } else if (manufacturer.contains("VIVO")) {
                oaid = getVivoOAID(context);
            } else {
                getter.onOAIDGetError(new UnsupportedOperationException("OAID unsupported: " + Build.MANUFACTURER));
                return;
            }
        } catch (Exception e) {
            getter.onOAIDGetError(e);
            return;
        }
        if (TextUtils.isEmpty(oaid)) {
            getter.onOAIDGetError(new IllegalStateException("OAID is empty"));
            return;
        }
        getter.onOAIDGetComplete(oaid);
    }

    private static String getXiaomiOAID(Context context) throws Exception {
        Class<?> idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
        Object idProvider = idProviderClass.newInstance();
        Method getOAID = idProviderClass.getMethod("getOAID", Context.class);
        return (String) getOAID.invoke(idProvider, context);
    }

    private static String getVivoOAID(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(VIVO_OAID_URI), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("value"));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
