/*
 * Shows one web page in a WebView under a title bar with a back button. launch packs the URL and
 * title into the Intent under the data_url and data_title keys. onCreate finds the views,
 * configures the WebView, reads those extras and loads the URL. initUI must run before
 * initWebView, because it assigns the webView field that initWebView and loadUrl both use.
 */
package com.valvavia.yilewan.examine.examine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.BaseActivity;

/**
 * webView
 */

public class ExamineWebActivity extends BaseActivity {

    private final String TAG = "SplashScreenWebActivity";
    private String reportUrl;
    private ImageView backIv;
    private WebView webView;
    private String title;
    private TextView titleTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_web);
        initUI();
        initWebView(webView);



        try {
            reportUrl = getIntent().getStringExtra("data_url");
            title = getIntent().getStringExtra("data_title");
            // An empty or missing title leaves the title view as the layout defines it.
            if(!TextUtils.isEmpty(title)){
                titleTv.setText(title);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // This switch is static and covers every WebView in the app process, not only this one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        loadUrl(reportUrl);
    }

    private void initWebView(final WebView webView) {
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript and DOM storage are on, so pages that keep state in localStorage can work.
        webView.getSettings().setJavaScriptEnabled(true);

        // Pages loaded from file URLs may not read other file URLs. Together with the
        // universal-access setting below, this keeps file pages from reading any other origin.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        // An https page may not load http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上不加载混合内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The check is strictly greater, so third-party cookies are enabled only from API 22 up.
        // setAcceptCookie acts on the shared CookieManager, so it applies to all WebViews.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().setAcceptCookie(true);
        }

        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Below KitKat, images are not loaded automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private void initUI() {
        backIv = findViewById(R.id.back_iv);
        webView = findViewById(R.id.html_webview);
        titleTv = findViewById(R.id.examine_title) ;
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity rather than stepping back through the WebView's history.
        super.onBackPressed();
    }

    /**
     * The extra keys here must match the strings that onCreate reads.
     */
    public static void launch(Context context, String url,String title){
        Intent intent=new Intent();
        intent.setClass(context, ExamineWebActivity.class);
        intent.putExtra("data_url",url);
        intent.putExtra("data_title",title);

        context.startActivity(intent);
    }

}
