package com.valvavia.yilewan.gbox.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvavia.yilewan.gbox.R;

/**
 * Shows a document page (service terms, privacy policy) in a web view over the consent screen.
 * The close button, Back or a touch outside dismisses it.
 */
public class WebDialog extends Dialog {

    private final String url;

    public WebDialog(Activity activity, String url) {
        super(activity);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_web);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        getWindow().setLayout((int) (dm.widthPixels * 0.9f), (int) (dm.heightPixels * 0.7f));
        WebView webView = findViewById(R.id.web_dialog_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        findViewById(R.id.web_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
