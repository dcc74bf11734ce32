package com.valvavia.analytics.android.sdk;

public interface IUUIDGetter {

    void onUUIDGetComplete(String uuid);
}
