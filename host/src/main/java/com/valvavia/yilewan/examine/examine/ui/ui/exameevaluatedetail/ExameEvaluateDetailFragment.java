/*
 * Shows one news item's detail page in a WebView, titled with the item's shortened title.
 * onCreateView inflates the layout and wires the views, then onActivityCreated reads the id and
 * title from the arguments, shows a progress dialog and observes the ViewModel's LiveData. When a
 * detail arrives, data2Ui fills an HTML template from assets on a worker thread and posts the text
 * to mHandler, which loads it into the WebView on the main thread. The dialog is dismissed on
 * every LiveData emission, including the null sent on failure, and again on detach.
 */
package com.valvavia.yilewan.examine.examine.ui.ui.exameevaluatedetail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.helper.AssetsFileHelper;
import com.valvavia.yilewan.examine.base.progress.ProgressDialog;
import com.valvavia.yilewan.examine.examine.modle.ExameGameDetail;
import com.utils.android.library.log.LOG;

public class ExameEvaluateDetailFragment extends Fragment {

    private static final String KEY_GAMENEWS_ID = "key_game_news_id";

    private static final String KEY_GAMENEWS_TITLE = "key_game_news_title";

    private final String TAG = "ExameEvaluateDetailFragment";

    private ProgressDialog progressDialog;

    private ImageView backIv;

    private TextView titleTv;

    private WebView webView;

    private ExameEvaluateDetailViewModel mViewModel;

    private Handler mHandler;

    String newsId;

    /**
     * Id and title go into the arguments Bundle rather than fields, so they survive the fragment
     * being recreated; onActivityCreated reads them back with the same keys.
     */
    public static ExameEvaluateDetailFragment newInstance(String newsId, String newsTitle) {
        ExameEvaluateDetailFragment fragment = new ExameEvaluateDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_GAMENEWS_ID, newsId);
        arguments.putString(KEY_GAMENEWS_TITLE, newsTitle);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.exame_evaluate_detail_fragment, container, false);
        // initUi must run first: it assigns backIv, which bindEvent dereferences right after.
        initUi(rootView);
        bindEvent();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the method stops here, so no dialog is shown, the title stays empty
        // and nothing is requested.
        if (null == bundle) return;
        String newsId = bundle.getString(KEY_GAMENEWS_ID);
        String newsTitle = bundle.getString(KEY_GAMENEWS_TITLE);
        try {
            // Titles longer than 12 characters keep their first 12 plus "...", so a 20-character
            // title becomes 15 characters on screen; titles of 12 or fewer, and empty or null
            // ones, are left as they are.
            if(!TextUtils.isEmpty(newsTitle) && newsTitle.length() > 12){
                newsTitle = newsTitle.substring(0,12) + "...";
            }
        }catch (Exception e){
        }


        // Reuses an existing dialog if this method runs again on the same instance, rather than
        // creating a second one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }

        // Created here on the main thread, so the no-argument Handler binds to the main looper and
        // handleMessage can touch the WebView; data2Ui's worker thread is the only sender.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The HTML can arrive after the view has been destroyed; getView() is then null
                // and webView belongs to a dead layout, so the message is dropped.
                if (getView() == null) {
                    return;
                }
                webView.loadDataWithBaseURL(null, (String) msg.obj, mimeType, encoding, null);
            }
        };

        progressDialog.showDialog();
        titleTv.setText(newsTitle);
        // The ViewModel is scoped to this fragment, so after a configuration change the same
        // LiveData is returned and its last value is redelivered instead of a new request
        // starting.
        mViewModel = ViewModelProviders.of(this).get(ExameEvaluateDetailViewModel.class);
        // The dialog is dismissed when a detail arrives or the request fails (null).
        mViewModel.gameNewsDetail(newsId).observe(this, new Observer<ExameGameDetail>() {
            @Override
            public void onChanged(ExameGameDetail s) {
                if (s != null) {
                    data2Ui(s);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Dismisses the dialog if the fragment leaves before the response arrives, so the dialog is
     * not left on screen.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initUi(View rootView) {
        LOG.i(TAG, "rootView:" + rootView);
        backIv = rootView.findViewById(R.id.head_left_iv);
        LOG.i(TAG, "backIv:" + backIv);
        titleTv = rootView.findViewById(R.id.head_title_tv);
        LOG.i(TAG, "titleTv:" + titleTv);
        webView = rootView.findViewById(R.id.webview);
        LOG.i(TAG, "webView:" + webView);
        initWebViewSetting();
    }

    private void bindEvent() {
        LOG.i(TAG, "bindEvent:backIv:" + backIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The context is read on the calling thread and captured, so the worker never calls
     * getContext(). The template receives four values in order: the title twice, a fixed source
     * label, and the content.
     */
    private void data2Ui(final ExameGameDetail data) {
        final Context context = getContext();
        new Thread() {
            @Override
            public void run() {
                super.run();
                String html = String.format(AssetsFileHelper.getString("test2.html", context), data.getTitle(), data.getTitle(), "来源：网络", data.getContent());
                // mHandler is assigned in onActivityCreated before observation starts, so by the
                // time a detail is delivered it is normally set; the check only skips sending.
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage();
                    message.obj = html;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Used by the Handler in onActivityCreated when loading the generated HTML with a null base
     * URL.
     */
    final String mimeType = "text/html";
    final String encoding = "UTF-8";

    /**
     * Enables JavaScript, DOM storage and automatic image loading for the generated page; mixed
     * content is allowed only when the API level is above 21, that is on 22 and later.
     */
    private void initWebViewSetting() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MWebViewClient());
    }


    // Swallows navigation to links using the custom "videohttp" prefix
    class MWebViewClient extends WebViewClient {

        /**
         * The request-based overload is the one called on API 24 and later; the String overload
         * below handles older devices, and both return true for "videohttp" links so the WebView
         * does not navigate to them.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request.getUrl().toString().startsWith("videohttp")) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("videohttp")) {
                // Only this older-API path prints the intercepted URL; the request-based overload
                // returns silently.
                System.out.println("request.method111:" + url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }
}
