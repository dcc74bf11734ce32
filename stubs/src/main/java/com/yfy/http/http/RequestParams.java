// Stand-in for the yfy HTTP library's RequestParams (xUtils3-shaped): url, body and connection settings.
package com.yfy.http.http;

import javax.net.ssl.SSLSocketFactory;

public class RequestParams {
    private final String uri;
    private String bodyContent;
    private boolean asJsonContent;
    private SSLSocketFactory sslSocketFactory;
    private int connectTimeout = 15 * 1000;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    /** Sends the body as application/json instead of text/plain. */
    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public boolean isAsJsonContent() {
        return asJsonContent;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }
}
