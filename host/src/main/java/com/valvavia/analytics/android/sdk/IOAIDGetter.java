package com.valvavia.analytics.android.sdk;

public interface IOAIDGetter {

    void onOAIDGetComplete(String oaid);
}
