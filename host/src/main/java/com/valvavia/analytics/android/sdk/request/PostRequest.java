package com.valvavia.analytics.android.sdk.request;

import com.valvavia.analytics.android.sdk.net.RequestClient;

/**
 * A JSON body posted to the collector address current at construction (RequestClient.getIp()).
 */
public class PostRequest {

    private final String url;
    private final String body;
    private final HttpResponseHandler<ValvaviaResponse> responseHandler;

    public PostRequest(String body, HttpResponseHandler<ValvaviaResponse> responseHandler) {
        this.url = RequestClient.getIp();
        this.body = body;
        this.responseHandler = responseHandler;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public HttpResponseHandler<ValvaviaResponse> getResponseHandler() {
        return responseHandler;
    }
}
