package com.valvavia.outsideoaid.gzuliyujiang.oaid;

/**
 * Answer of DeviceID.getOAID: exactly one of the two is called.
 */
public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
