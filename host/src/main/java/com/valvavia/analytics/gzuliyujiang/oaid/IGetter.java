package com.valvavia.analytics.gzuliyujiang.oaid;

/**
 * Answer of DeviceID.getOAID.
 */
public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
