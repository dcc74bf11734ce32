package com.valvavia.analytics.android.sdk.request;

/**
 * 请求结果回调
 */
public interface HttpResponseHandler<T> {

    void onSuccess(T response);

    /**
     * @param statusCode HTTP status, or -1 when no answer came
     */
    void onFailure(int statusCode, String message);
}
