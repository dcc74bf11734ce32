package com.valvavia.outsideoaid.gzuliyujiang.oaid;

import android.content.Context;

/**
 * The same OAID reader as com.valvavia.analytics.gzuliyujiang.oaid.DeviceID, under the package the
 * YYB SDK imports; it hands the call on.
 */
public final class DeviceID {

    private DeviceID() {
    }

    public static void getOAID(Context context, final IGetter getter) {
        com.valvavia.analytics.gzuliyujiang.oaid.DeviceID.getOAID(context,
                new com.valvavia.analytics.gzuliyujiang.oaid.IGetter() {
                    @Override
                    public void onOAIDGetComplete(String result) {
                        getter.onOAIDGetComplete(result);
                    }

                    @Override
                    public void onOAIDGetError(Exception error) {
                        getter.onOAIDGetError(error);
                    }
                });
    }
}
