// Stand-in for the yfy HTTP library's entry point (xUtils3-shaped): YFYHttp.http() gives the HTTP manager.
package com.yfy.http;

public final class YFYHttp {
    private static HttpManager httpManager;

    private YFYHttp() {
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }
}
