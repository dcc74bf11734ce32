// Device stand-in: Robolectric's web view shadow that also keeps every URL and script the app sends
// to the page, so the device can print what the JS bridge answers.
package device;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /** Every loadUrl and evaluateJavascript, in order. */
    public final List<String> loads = new ArrayList<>();
    /** The HTML last given by loadDataWithBaseURL, until a page is loaded by URL. */
    public String data;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        loads.add(url);
        if (!url.startsWith("javascript:")) data = null;
        super.loadUrl(url, additionalHttpHeaders);
        fetch(url, additionalHttpHeaders);
    }

    /** Requests the page with the headers the app gave, as the web engine does (the body is not shown). */
    private static void fetch(String url, Map<String, String> headers) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) return;
        Thread t = new Thread(() -> {
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                if (headers != null) headers.forEach(c::setRequestProperty);
                c.getResponseCode();
                c.disconnect();
            } catch (Exception e) {
                System.err.println("web view: " + url + ": " + e);
            }
        }, "web-fetch");
        t.setDaemon(true);
        t.start();
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        this.data = data;
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        loads.add("javascript:" + script);
        super.evaluateJavascript(script, callback);
    }

    /** The page the view shows: the last URL loaded that is not a script. */
    public String pageUrl() {
        for (int i = loads.size() - 1; i >= 0; i--) {
            if (!loads.get(i).startsWith("javascript:")) {
                return loads.get(i);
            }
        }
        return null;
    }
}
