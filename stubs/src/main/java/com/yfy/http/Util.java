// Stand-in for the yfy HTTP library's Util: the TLS setup of a request.
package com.yfy.http;

import com.yfy.http.http.RequestParams;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * setSSL gives the request a TLS socket factory that trusts what the platform trusts (the default
 * trust store); certificates are checked as usual.
 */
public class Util {

    public static void setSSL(RequestParams params) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            params.setSslSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
