/*
 * Shows one game news article. The id and title arrive as fragment arguments, the title goes into
 * the header, and the article is fetched through GlDetailViewModel while a progress dialog is
 * shown. When the response arrives, a worker thread fills an HTML template from assets with the
 * escaped title and the content. It hands that string back through a Handler, which loads it into
 * the WebView. onCreateView must run before onActivityCreated, because the latter sets the header
 * text and relies on the WebView that initUi found.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui.ui.ui.gldetail;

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
import com.valvavia.yilewan.gbox.plugin.examine.modle.GLDetailData;
import com.valvavia.yilewan.gbox.plugin.examine.modle.GlDetailResponse;

public class GlDetailFragment extends Fragment {
    private WebView webView;
    private ProgressDialog progressDialog;
    private TextView titleTv;
    private ImageView backIv;

    /**
     * Passed to loadDataWithBaseURL so the WebView reads the template string as UTF-8 HTML.
     */
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    /**
     * Created in onActivityCreated only when arguments exist; data2Ui posts to it only when it is
     * non-null, so without it no page is shown.
     */
    private Handler mHandler;
    private GlDetailViewModel mViewModel;

    private static final String KEY_GAMENEWS_ID  = "key_game_news_id";
    private static final String KEY_GAMENEWS_TITLE  = "key_game_news_title";

    String newsId;

    /**
     * Stores the id and title in the arguments bundle, which the system keeps when it recreates
     * the fragment, so onActivityCreated can read them back.
     */
    public static GlDetailFragment newInstance(String newsId, String title) {

        GlDetailFragment fragment = new GlDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GAMENEWS_ID,newsId);
        bundle.putString(KEY_GAMENEWS_TITLE,title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.gl_detail_fragment, container, false);
        initUi( inflate);
        bindEvent();
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(GlDetailViewModel.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String id = arguments.getString(KEY_GAMENEWS_ID);
            String title = arguments.getString(KEY_GAMENEWS_TITLE);
            // Titles longer than 12 chars are cut to their first 12 plus "...", so a 15-char title
            // shows 12 chars and the ellipsis. A null title throws inside the try and stays null.
            try {
                if(title.length() > 12){
                    title = title.substring(0, 12)+"...";
                }
            } catch (Exception e) {
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
            }
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The view may be destroyed by the time the worker thread posts, so the page
                    // is dropped rather than loaded into a dead WebView.
                    if (getView() == null) {
                        return;
                    }
                    webView.loadDataWithBaseURL(null, (String) msg.obj, mimeType, encoding, null);
                }

            };

            progressDialog.showDialog();
            titleTv.setText(title);

            // observe ties delivery to this fragment's lifecycle. A null response, which the view
            // model posts on error, still dismisses the dialog.
            mViewModel.getGlDetail(id).observe(this, new Observer<GlDetailResponse>() {
                @Override
                public void onChanged(@Nullable GlDetailResponse response) {
                    if (response != null) {
                        data2Ui(response.getData());
                    }
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
       }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses the dialog if the fragment leaves before the response arrives, so it does not
        // outlive the screen.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    private void initUi(View inflate) {
        backIv = inflate.findViewById(R.id.head_left_iv);
        titleTv = inflate.findViewById(R.id.head_title_tv);
        webView = inflate.findViewById(R.id.webview);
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
     * Builds the page off the main thread because reading the asset template is file I/O. The
     * format string takes the escaped title twice, then a fixed source label, then the content as
     * raw HTML.
     */
    private void data2Ui(final GLDetailData data) {
        if (data != null) {
            final Context context = getContext();

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String title = data.getGameinfo().getTitle();
                    // Escapes HTML special characters so the title shows as text, e.g. "A<B"
                    // becomes "A&lt;B".
                    String titleHtml = title == null ? null : TextUtils.htmlEncode(title);
                    String detail = String.format(AssetsFileHelper.getString("test2.html", context), titleHtml, titleHtml, "来源："+"网络", data.getContent());

                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = detail;
                        mHandler.sendMessage(msg);
                    }
                }
            }.start();
        }
    }

    private void initWebViewSetting() {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);//设置能够解析Javascript
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        // Mixed-content mode exists from API 21, but this check applies it only from API 22 on,
        // letting http resources load inside the page.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MWebViewClient());
    }

    /**
     * Returning true cancels navigation for links that start with any of the three custom
     * prefixes; all other links get the default handling.
     */
    class MWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request.getUrl().toString().startsWith("videohttp") || request.getUrl().toString().startsWith("syzjlocation:") || request.getUrl().toString().startsWith("sylocation:")) {//过滤掉视频
                System.out.println("request.method:" + request.getMethod());
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        /**
         * WebView calls this String overload below API 24 and the request overload from API 24, so
         * both carry the same prefix check.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String request) {
            if (request.startsWith("videohttp") || request.startsWith("syzjlocation:") || request.startsWith("sylocation:")) {//过滤掉视频
                System.out.println("request.method111:" + request);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }

}
