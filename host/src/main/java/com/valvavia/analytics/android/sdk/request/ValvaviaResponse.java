package com.valvavia.analytics.android.sdk.request;

/**
 * Answer of the collector: {"code":0,"msg":"ok"}. code 0 means the records were stored.
 */
public class ValvaviaResponse {

    private int code = -1;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
