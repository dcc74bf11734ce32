/*
 * Shows one evaluation article. The fragment reads a news id and title from its arguments and
 * observes the detail LiveData from ExameEvaluateDetailViewModel, showing a progress dialog while
 * it waits. When a detail arrives, data2Ui fills an HTML template from assets on a worker thread
 * and posts the result to mHandler, which loads it into the WebView on the main thread. The dialog
 * closes on any emitted value, including the null a failed request produces, and again in
 * onDetach.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui.ui.exameevaluatedetail;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AssetsFileHelper;
import com.valvavia.yilewan.gbox.plugin.base.progress.ProgressDialog;
import com.valvavia.yilewan.gbox.plugin.examine.modle.ExameGameDetail;

/**
 * 测评详情
 */
public class ExameEvaluateDetailFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in onActivityCreated, so both places must
     * use the same keys.
     */
    private static final String KEY_GAMENEWS_ID = "key_game_news_id";
    private static final String KEY_GAMENEWS_TITLE = "key_game_news_title";

    private ExameEvaluateDetailViewModel mViewModel;

    private ImageView backIv;
    private TextView titleTv;
    private WebView webView;

    /**
     * Created lazily in onActivityCreated, so it is null until then, which is why onDetach and the
     * observer check it.
     */
    private ProgressDialog progressDialog;
    /**
     * Main-thread handler created in onActivityCreated; the worker thread in data2Ui posts
     * finished HTML through it, and does not post while it is still null.
     */
    private Handler mHandler;

    /**
     * Passed along with the HTML to loadDataWithBaseURL in mHandler.
     */
    final String mimeType = "text/html";
    final String encoding = "UTF-8";

    String newsId;

    /**
     * The id and title are stored in a Bundle so they survive the system re-creating the fragment.
     */
    public static ExameEvaluateDetailFragment newInstance(String gameNewsId, String gameNewsTitle) {
        ExameEvaluateDetailFragment fragment = new ExameEvaluateDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GAMENEWS_ID, gameNewsId);
        bundle.putString(KEY_GAMENEWS_TITLE, gameNewsTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exame_evaluate_detail_fragment, container, false);
        // initUi must run before bindEvent, because bindEvent uses backIv, which is found in
        // initUi.
        initUi(view);
        bindEvent();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String gameNewsId = bundle.getString(KEY_GAMENEWS_ID);
        String title = bundle.getString(KEY_GAMENEWS_TITLE);

        //title
        try {
            // Titles longer than 12 characters are cut to 12 plus "...", so 20 characters become
            // 15; a null title throws here, the exception is swallowed, and the title stays null.
            if (title.length() > 12) {
                title = title.substring(0, 12) + "...";
            }
        } catch (Exception e) {
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        // Created here on the main thread, so handleMessage also runs on the main thread, where
        // the WebView may be touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The worker thread can finish after the view is destroyed; skipping in that case
                // avoids loading into a WebView that is no longer shown.
                if (getView() == null) {
                    return;
                }
                // Uses a null base URL; the HTML string comes from msg.obj, set in data2Ui.
                webView.loadDataWithBaseURL(null, (String) msg.obj, mimeType, encoding, null);
            }
        };

        progressDialog.showDialog();
        titleTv.setText(title);
        // Scoped to this fragment, so the ViewModel and its LiveData outlive configuration changes
        // and the request is not repeated.
        mViewModel = ViewModelProviders.of(this).get(ExameEvaluateDetailViewModel.class);
        /**
         *新闻详情
         */
        mViewModel.gameNewsDetail(gameNewsId).observe(this, new Observer<ExameGameDetail>() {
            @Override
            public void onChanged(@Nullable ExameGameDetail exameGameDetail) {
                // A null value means the request failed, since the ViewModel posts null on error;
                // the page stays empty but the dialog still closes.
                if (exameGameDetail != null) {
                    data2Ui(exameGameDetail);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes a dialog that is still showing if the fragment leaves before the data arrives.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initUi(View view) {
        backIv = view.findViewById(R.id.head_left_iv);
        titleTv = view.findViewById(R.id.head_title_tv);
        webView = view.findViewById(R.id.webview);
        //setting webview;
        initWebViewSetting();
    }

    private void bindEvent() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reading the asset and formatting run off the main thread; only the final string goes back,
     * through mHandler.
     */
    private void data2Ui(ExameGameDetail data) {
        final Context context = getContext();
        new Thread() {
            @Override
            public void run() {
                super.run();
                String html = AssetsFileHelper.getString("test2.html", context);
                //字符串替换
                String title = data.getTitle();
                // Only the title is HTML-escaped, and the content is inserted as it stands. A null
                // title is printed as the text "null" by String.format.
                String htmlTitle = title == null ? null : TextUtils.htmlEncode(title);
                // The template's format specifiers are filled in order: the title, the title
                // again, a fixed source label, then the content.
                html = String.format(html, htmlTitle, htmlTitle, "来源：网络", data.getContent());
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = html;
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void initWebViewSetting() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true); //开启本地DOM存储
        webSettings.setJavaScriptEnabled(true);// 启用JS
        webSettings.setBlockNetworkImage(false);//允许加载网络图片
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        //解决http与https的资源加载问题
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Runs only on API levels above 21, and lets a page that mixes http and https
            // resources load both.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置webeChromeClient
        webView.setWebChromeClient(new WebChromeClient());
        //设置WebViewClient
        webView.setWebViewClient(new MWebViewClient());
    }

    /**
     * Both overloads are needed: the WebView calls the WebResourceRequest one on API 24 and above
     * and the String one on older versions.
     */
    class MWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // 播放视频的请求由自身处理
            if (request.getUrl().toString().startsWith("videohttp")) {
                System.out.println("request.method:"+request.getMethod());
                // Returning true stops the WebView from navigating to URLs that start with
                // "videohttp"; the request is only logged.
                return true;
            }

            // Any other URL gets the default behaviour, which lets the WebView load it.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("videohttp")) {
                System.out.println("request.method111:"+url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
