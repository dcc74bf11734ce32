// Stand-in for the ad SDK's landing page, shown after a unit's video: the unit's landing URL in a web
// view, and the close that ends the ad.
package com.valvavia.ad.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvavia.ad.sdk.R;
import com.valvavia.ad.sdk.reward.RewardListeners;
import com.valvavia.ad.sdk.reward.RewardedVideoListener;

public class HtmlActivity extends Activity {

    private RewardedVideoListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        listener = RewardListeners.get(getIntent().getIntExtra("listener_id", -1));
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onRewardedVideoAdClosed();
        }
        finish();
    }
}
