/*
 * Shows the detail page of one item in a WebView. `newInstance` stores the item id and title in
 * the fragment arguments, and `onActivityCreated` reads them back, shows a progress dialog and
 * observes the view model's LiveData for that id. When a response arrives, `data2Ui` builds HTML
 * from an asset template on a worker thread and sends it through `mHandler` to the main thread,
 * which loads it into the WebView. `onCreateView` must run first, because `onActivityCreated` and
 * the handler use the views that `initUi` looks up.
 */
package com.valvavia.yilewan.examine.examine.ui.ui.ui.gldetail;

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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.helper.AssetsFileHelper;
import com.valvavia.yilewan.examine.base.progress.ProgressDialog;
import com.valvavia.yilewan.examine.examine.modle.GLDetailData;
import com.valvavia.yilewan.examine.examine.modle.GlDetailResponse;

public class GlDetailFragment extends Fragment {
    private GlDetailViewModel mViewModel;
    /**
     * Argument keys: `newInstance` writes them and `onActivityCreated` reads them.
     */
    private static final String KEY_GAMENEWS_ID = "key_game_news_id";
    private static final String KEY_GAMENEWS_TITLE = "key_game_news_title";
    private ImageView backIv;
    private TextView titleTv;
    private WebView webView;
    String newsId;
    final String mimeType = "text/html";
    final String encoding = "YTF-8";
    private ProgressDialog progressDialog;
    private Handler mHandler;

    /**
     * Passing the values through arguments means the framework hands them back when it recreates
     * the fragment.
     */
    public static GlDetailFragment newInstance(String gameNewsId, String gameNewsTitle) {
        GlDetailFragment glDetailFragment = new GlDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GAMENEWS_ID, gameNewsId);
        bundle.putString(KEY_GAMENEWS_TITLE, gameNewsTitle);
        glDetailFragment.setArguments(bundle);
        return glDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gl_detail_fragment, container, false);
        initUi(v);
        bindEvent();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, so after a configuration change the same
        // instance returns its cached LiveData and sends no second request.
        mViewModel = ViewModelProviders.of(this).get(GlDetailViewModel.class);
        Bundle extra = getArguments();
        // Without arguments nothing is set up: no dialog, no title and no request.
        if(extra == null){
            return;
        }
        String gameNewsId = extra.getString(KEY_GAMENEWS_ID);
        String title = extra.getString(KEY_GAMENEWS_TITLE);
        try{
            // Titles longer than 12 characters are cut to 12 plus "...", so a 20-character title
            // becomes 15 characters. A null title throws on `length()` and is caught, leaving
            // `title` null.
            if(title.length() > 12){
                title = title.substring(0, 12) + "...";
            }
        }catch (Exception ex){

        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }

        // With no Looper argument the handler binds to the thread that runs this method, the main
        // thread, so the WebView is touched only there. The `getView()` check drops HTML that
        // arrives after the view has been destroyed.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (getView() == null) {
                    return;
                }
                webView.loadDataWithBaseURL(null, (String) msg.obj, "text/html", "UTF-8", null);
            }
        };

        // The dialog is dismissed in the observer on every delivery, including the null one sent
        // on failure, and again in `onDetach`.
        progressDialog.showDialog();

        titleTv.setText(title);
        // If the request fails, a null value arrives; the dialog is dismissed and the page stays
        // empty.
        mViewModel.getGlDetail(gameNewsId).observe(this, new Observer<GlDetailResponse>() {
            @Override
            public void onChanged(GlDetailResponse glDetailResponse) {
                if (glDetailResponse != null) {
                    data2Ui(glDetailResponse.getData());
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Dismissing here keeps the dialog from staying on screen after the fragment leaves its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * `webView` must be assigned before `initWebViewSetting` reads its settings.
     */
    private void initUi(View v) {
        backIv = v.findViewById(R.id.head_left_iv);
        titleTv = v.findViewById(R.id.head_title_tv);
        webView = v.findViewById(R.id.webview);
        initWebViewSetting();
    }

    private void bindEvent() {
        // Back finishes the whole host activity; the catch covers `getActivity()` returning null
        // after detach.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getActivity().finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * A null data object returns without loading anything, so the page stays empty while the
     * caller still dismisses the dialog.
     */
    private void data2Ui(final GLDetailData data) {
        if (data == null) {
            return;
        }
        // The context is captured on the main thread before the worker thread starts, because the
        // thread needs it to read the asset.
        final Context context = getContext();

        new Thread() {
            @Override
            public void run() {
                super.run();
                String html = AssetsFileHelper.getString("test2.html", context);
                //标题	gameInfo.getTitle()
                //新闻来源	"来源：网络"
                //内容	data.getContent

                String gameTitle = data.getGameinfo().getTitle();
                // The game title is HTML-escaped because it goes into markup, so "A&B" becomes
                // "A&amp;B". The content is inserted unescaped, as HTML.
                String titleHtml = gameTitle == null ? null : TextUtils.htmlEncode(gameTitle);
                // The asset text is a format pattern: its placeholders receive, in order, the
                // escaped title twice, a source label and the content.
                String content = String.format(html, titleHtml, titleHtml, "来源：网络", data.getContent());

                // `mHandler` is created in `onActivityCreated` before the request starts, so this
                // is null only if `data2Ui` runs before that.
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = content;
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }


    private void initWebViewSetting() {
        WebSettings webSettings = this.webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        webSettings.setDomStorageEnabled(true);   //打开本地缓存提供JS调用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        // The test is strictly greater than LOLLIPOP, so API 21 itself keeps the default. Newer
        // versions let the page load http resources.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) { // 5.0以上开启混合模式加载
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());

        // setWebViewClient must take place before loadAction
        webView.setWebViewClient(new MWebViewClient());
    }

    /**
     * Links starting with the three listed prefixes are consumed by returning true, so the WebView
     * does not navigate to them; all other URLs take the default handling.
     */
    class MWebViewClient extends WebViewClient {

        /**
         * The request-based overload is called on API 24 and later, the String overload on older
         * versions, and both check the same prefixes.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {

            if (request.getUrl().toString().startsWith("videohttp") ||
                    request.getUrl().toString().startsWith("syzjlocation:") || request.getUrl().toString().
                    startsWith("sylocation:")
            ) {
                System.out.println("request.method:" + request.getMethod());
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("videohttp") ||
                    url.startsWith("syzjlocation:") || url.startsWith("sylocation:")
            ) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


    }
}
