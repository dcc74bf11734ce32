/*
 * Extends a JavaScript bridge web view with named native handlers that page script can call by
 * name. Each handler takes the string the page sends, usually parses it as JSON, then does an
 * Android action: it may launch an intent, start the dialog service, resize the view, read device
 * info, use one of the stores or clear caches. Most handlers reply through the callback with an
 * envelope built by getErrorMsg or getSuccessMsg. registNativeMethod or initBridge registers the
 * set that needs no host input. The host registers handlers that need an Activity class, an
 * Activity, a listener or window data through their own regist methods. Calls from native code to
 * the page go through callJsFunction, used after dialogReady.
 */
package com.valvavia.haizhua.jswebbridge.library.webviewjsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvavia.haizhua.jswebbridge.library.commen.CacheManager;
import com.valvavia.haizhua.jswebbridge.library.commen.NativeCache;
import com.valvavia.haizhua.jswebbridge.library.commen.ShowDialogCacheUrl;
import com.valvavia.haizhua.jswebbridge.library.listener.MiniNaviActionWebViewHandlerListener;
import com.valvavia.haizhua.jswebbridge.library.listener.WebViewHandlerListener;
import com.valvavia.haizhua.jswebbridge.library.services.DialogServices;
import com.utils.android.library.log.LOG;
import com.utils.android.library.manager.DevCacheManager;
import com.utils.android.library.utils.AsyncExecutor;
import com.utils.android.library.utils.ClipUtils;
import com.utils.android.library.utils.DeviceUtil;
import com.utils.android.library.utils.FileUtils;
import com.utils.android.library.utils.PluginUtil;
import com.utils.android.library.utils.ShaPrefer;
import com.utils.android.library.utils.ToastUtils;
import com.utils.android.library.utils.UserManage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class YiLeWanWebView extends WJBridgeWebView {
    /**
     * Log tag shared by every handler and helper in this view.
     */
    private final String TAG = "YiLeWanWebView";

    private final String KEY_P = "p";

    /**
     * The three constructors match the standard View constructors and only delegate to the
     * superclass; they register no handlers of their own.
     */
    public YiLeWanWebView(Context context) {
        super(context);

    }

    public YiLeWanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YiLeWanWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Registers eighteen page-callable handlers, each under a distinct name; handlers that need
     * host arguments (newWebView, playGame, exitApp, backApp, windowInfo, miniNaviAction) are not
     * part of this set.
     */
    public void registNativeMethod() {
        registCallNative();
        registOpenAppBrowser();
        registOpenAppQQ();
        registAppEnviroment();
        registOpenAppGroup();
        registGetUserInfo();
        registChangeWebViewSize();
        // 复制到粘贴板
        registCopyToClip();
        // 支付结果接口
        registP_ayComplete();

        registApplogout();

        registShowDialog();
        registDialogReady();

        registNativeCacheSaveHandler();
        registNativeCacheGetHandler();
        registNativeCacheDelHandler();
        registDevCacheSet();
        registDevCacheGet();
        registClearCache();
    }

    // 打开Browser
    public void registOpenAppBrowser() {
        // Expects {"url": ...}; a missing url makes getString throw, and a URL no installed app
        // can open makes startActivity throw, and both end in the failure reply.
        this.registerHandler("openAppBrowser",
                new WJBridgeHandler() {

                    @Override
                    public void handler(String data, WJCallbacks WJCallbacks) {
                        Log.i(TAG, "openAppBrowser");
                        System.out.println("js传递的参数：" + data);
                        try {
                            JSONObject json = new JSONObject(data);
                            // The success reply is sent only after startActivity returned without
                            // throwing, so the page never gets both replies.
                            openAppBrowser(json.getString("url"));
                            WJCallbacks
                                    .onCallback(getSuccessMsg("打开Browser成功"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            WJCallbacks.onCallback(getErrorMsg("打开浏览器失败"));
                        }
                    }
                });
    }

    // 调转到本地方法
    public void registCallNative() {
        // Does no JSON parsing: it shows the raw data as a toast and replies with a plain string
        // plus the current millisecond time, not the code/errorMsg envelope used elsewhere.
        this.registerHandler("callNative", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks WJCallbacks) {
                Log.i(TAG, "callNative");
                Toast.makeText(getContext(), data, Toast.LENGTH_SHORT).show();
                WJCallbacks.onCallback("来自android的回调数据"
                        + System.currentTimeMillis());
            }
        });
    }

    // 打开QQ
    public void registOpenAppQQ() {
        // Expects {"qq": ..., "chatType": ...}, where only qq is required.
        this.registerHandler("openAppQQ", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks WJCallbacks) {
                try {
                    LOG.i(TAG, "openAppQQ:" + data);
                    JSONObject json = new JSONObject(String.valueOf(data));
                    // chatType 为空时默认为 "crm"
                    String chatType = null;
                    // isNull is true both for an absent key and for an explicit JSON null, so both
                    // leave chatType null; an empty string is caught by the next check, and
                    // {"qq":"123"} ends with chatType "crm".
                    if (!json.isNull("chatType")) {
                        chatType = json.getString("chatType");
                    }
                    if (TextUtils.isEmpty(chatType)) {
                        chatType = "crm";
                    }
                    // A missing qq field throws here and the page gets the failure reply.
                    String qq = json.getString("qq");
                    PluginUtil.launchQQAdvice(getContext(), qq, chatType);
                    WJCallbacks.onCallback(getSuccessMsg("打开qq成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    WJCallbacks.onCallback(getErrorMsg("打开qq失败"));
                }
            }
        });
    }

    // 打开显示新的界面的webview
    public void registNewWebView(final Class<?> claas) {
        // Starts the given class with two extras: data_url holds the url field and data holds the
        // whole raw JSON string, so the started screen can read any other field the page sent.
        this.registerHandler("newWebView", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks WJCallbacks) {
                try {
                    LOG.i(TAG, "newWebView data=" + data);
                    JSONObject json = new JSONObject(String.valueOf(data));
                    // An absent or null url and an empty url each send their own error and return
                    // before the success reply, so exactly one callback reaches the page.
                    if (json.isNull("url")) {
                        WJCallbacks.onCallback(getErrorMsg("url is null"));
                        return;
                    } else {
                        if (TextUtils.isEmpty(json.getString("url"))) {
                            WJCallbacks.onCallback(getErrorMsg("url is empty"));
                            return;
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("data_url",
                                    json.getString("url"));
                            intent.putExtra("data", data);
                            intent.setClass(getContext(), claas);
                            getContext().startActivity(intent);
                        }

                    }
                    WJCallbacks.onCallback(getSuccessMsg("打开新webview成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    WJCallbacks.onCallback(getErrorMsg("newWebView success"));
                }
            }
        });
    }

    // 跳转启动新的界面的webview
    public void registPlayGame(final Class<?> claas) {
        this.registerHandler("playGame", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks WJCallbacks) {
                try {
                    LOG.i(TAG, "playGame data=" + data);
                    JSONObject json = new JSONObject(String.valueOf(data));
                    if (json.isNull("url")) {
                        WJCallbacks.onCallback(getErrorMsg("url is null"));
                        return;
                    } else {
                        String gameUrl = json.getString("url");
                        // Catches an empty URL string that passed the isNull check; it sends the
                        // same message as the null case.
                        if (TextUtils.isEmpty(gameUrl)) {
                            WJCallbacks.onCallback(getErrorMsg("url is null"));
                            return;
                        }
                        String gameId = "";
                        if (!json.isNull("gameCode")) {
                            gameId = json.getString("gameCode");
                        }
                        String needLogin = "";
                        if (!json.isNull("needLogin")) {
                            needLogin = json.getString("needLogin");
                        }
                        Intent intent = new Intent();
                        intent.putExtra("data", gameUrl);
                        intent.putExtra("game_id", gameId);
                        intent.putExtra("need_login", needLogin);
                        intent.setClass(getContext(), claas);
                        getContext().startActivity(intent);
                    }
                    WJCallbacks.onCallback(getSuccessMsg("调用playGame成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    WJCallbacks.onCallback(getErrorMsg("newWebView success"));
                }
            }
        });
    }

    // Qgroup
    public void registOpenAppGroup() {
        // Expects {"qq": ..., "key": ...} and lets the boolean from launchQQGroupAdvice choose
        // between the success and failure replies.
        this.registerHandler("openAppQgroup", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks WJCallbacks) {
                try {
                    LOG.i(TAG, "openAppQgroup");
                    JSONObject json = new JSONObject(String.valueOf(data));
                    if (PluginUtil.launchQQGroupAdvice(getContext(),
                            json.getString("qq"), json.getString("key"))) {
                        WJCallbacks.onCallback(getSuccessMsg("打开qq群成功"));
                        return;
                    } else {
                        WJCallbacks.onCallback(getErrorMsg("打开qq失败"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when parsing or the launch call threw, since both branches above
                // return after replying.
                WJCallbacks.onCallback(getErrorMsg("打开qq失败"));
            }
        });
    }

    // 获取配置的环境
    public void registAppEnviroment() {
        // Ignores the incoming data and replies with device facts; the facts are serialized with
        // toString first, so the reply's data field holds JSON text such as
        // "{\"platform\":\"android\",...}" rather than a nested object.
        this.registerHandler("appEnviroment", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks WJCallback) {
                LOG.i(TAG, "appEnviroment");
                try {
                    JSONObject envJs = new JSONObject();
                    envJs.put("simulator", DeviceUtil.isEmulator()); // 返回当前的手机是虚拟机还是真机
                    envJs.put("platform", "android");
                    envJs.put("OSversion", DeviceUtil.getSystemVersionCode());
                    envJs.put("device", DeviceUtil.getDeviceBrand());
                    envJs.put("UUID", DeviceUtil.getUUId(getContext()));
                    envJs.put("dev_id", DeviceUtil.getUniquePsuedoID(getContext()));
                    String result = envJs.toString();
                    System.out.println("回调结果：" + result);
                    WJCallback.onCallback(getSuccessMsg(result, "获取设备信息成功"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取用户信息
    public void registGetUserInfo() {
        // Works as setter and getter: non-empty data is cached as the user info and echoed back,
        // while empty or null data makes it return the stored info instead.
        this.registerHandler("appGetUserinfo", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks WJCallback) {
                LOG.i(TAG, "appGetUserinfo");
                try {
                    // With no braces, only the cacheUser call belongs to this branch; the reply
                    // below runs on both paths.
                    if (!TextUtils.isEmpty(data))
                        UserManage.getInstance().cacheUser(getContext(), data);
                    else {
                        data = UserManage.getInstance().getUserInfo(getContext());
                    }
                    WJCallback.onCallback(getSuccessMsg(data, "获取数据成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    WJCallback.onCallback(getErrorMsg("获取用户信息失败"));
                }
            }
        });
    }

    // 需要改变的webview的大小

    /**
     * top 距离父控件的顶部距离
     */
    public void registChangeWebViewSize() {
        // Reads width, height, top and left, each 0 when absent or null; a non-numeric value makes
        // getInt throw, which ends in the failure reply.
        this.registerHandler("changeAppSize", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks WJCallbacks) {
                LOG.i(TAG, "changeAppSize");
                try {
                    JSONObject json = new JSONObject(data);
                    // 宽
                    int w = 0;
                    if (!json.isNull("width"))
                        w = json.getInt("width");
                    // 高
                    int h = 0;
                    if (!json.isNull("height"))
                        h = json.getInt("height");
                    // 上
                    int t = 0;
                    if (!json.isNull("top"))
                        t = json.getInt("top");
                    // 左
                    int l = 0;
                    if (!json.isNull("left"))
                        l = json.getInt("left");
                    // Any exception thrown by changeViewSize reaches the catch below, so a layout
                    // problem ends in the failure reply, not a success.
                    changeViewSize(w, h, t, l);
                    WJCallbacks.onCallback(getSuccessMsg("修改成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    WJCallbacks.onCallback(getErrorMsg("修改失败"));
                }
            }
        });
    }

    /**
     * 复制到剪贴板
     */
    private void registCopyToClip() {
        // Expects {"str": ...}; the str value is the text copied, and a missing field throws
        // before anything is copied.
        this.registerHandler("copyToClip", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "copyToClip data:" + data);
                    JSONObject json = new JSONObject(data);
                    ClipUtils.copyText(getContext(), json.getString("str"));
                    callbacks.onCallback(getSuccessMsg("copy success"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("copy success"));
                }
            }
        });
    }

    /**
     * 调用的支付标志
     */
    private void registP_ayComplete() {
        this.registerHandler("payComplete", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "p_a_yComplete:" + data);
                    JSONObject json = new JSONObject(data);
                    int resultCode = json.getInt("code");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 用户退出
     */
    private void registApplogout() {
        // Only logs and replies success; the data is not parsed and no native state is changed
        // here.
        this.registerHandler("appLogout", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "appLogout data:" + data);
                    callbacks.onCallback(getSuccessMsg("logout success"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 调用的回调
     */
    private void registShowDialog() {
        // url, delay and id are required, since getString and getInt throw when any is absent;
        // extend is optional and stays "" when absent or null.
        this.registerHandler("showDialog", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "showDialog:" + data);
                    LOG.i(TAG, "showDialog: isReveiceJsCall");
                    JSONObject json = new JSONObject(data);
                    String url = json.getString("url");
                    // 获取延迟时间
                    int delay = json.getInt("delay");
                    String id = json.getString("id");
                    String extend = "";
                    if (!json.isNull("extend")) {
                        extend = json.getString("extend");
                        LOG.i(TAG, "showDialog extend: " + extend);
                    }
                    // The success reply below is sent even when showNoticeWindow drops the
                    // request, for example for a url that does not start with "http".
                    showNoticeWindow(url, delay, id, extend);
                    callbacks.onCallback(getSuccessMsg("showDialog调用成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("failed"));
                }
            }
        });
    }

    // 用系统浏览器打开url
    private void openAppBrowser(String url) {
        // ACTION_VIEW with CATEGORY_BROWSABLE matches only activities declared as browsable;
        // Uri.parse does no validation, so a malformed URL fails only when no activity accepts it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        getContext().startActivity(intent);
    }

    // 只修改大于0的宽高；top、left 不为0时按其定位，否则居中显示
    private void changeViewSize(int width, int height, int top, int left) throws Exception {
        try {
            // The cast requires the parent to supply RelativeLayout params; another parent type or
            // missing params throws, and the exception is rethrown to the handler.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            // Only positive sizes are applied, so 0 (the handler's default) or a negative value
            // leaves that dimension unchanged.
            if (height > 0) {
                params.height = height;
            }
            if (width > 0) {
                params.width = width;
            }
            // Clearing CENTER_IN_PARENT with value 0 lets the margins place the view from the
            // parent's top and left; for {"top":50}, topMargin becomes 50, leftMargin 0, and width
            // and height are kept.
            if (top != 0 || left != 0) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                params.topMargin = top;
                params.leftMargin = left;
            } else {
                // The one-argument addRule turns centering on; margins set by an earlier
                // positioned call stay in params.
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            // Changing the params object does not re-layout the view by itself; setLayoutParams
            // applies it and requests a new layout.
            setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing lets the changeAppSize handler send its failure reply.
            throw e;
        }
    }

    // 启动弹框服务，只接受http开头的url
    private void showNoticeWindow(String url, int delay, String id, String extend) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            return;
        }
        LOG.i(TAG, "showNoticeWindow");
        Intent intent = new Intent();
        intent.putExtra("key_url", url);
        intent.putExtra("key_delay_time", delay);
        intent.putExtra("key_id", id);
        intent.putExtra("key_extens", extend);
        // The four extras keys are what DialogServices receives; the delay is passed as an int
        // under key_delay_time.
        intent.setClass(getContext(), DialogServices.class);
        getContext().startService(intent);
    }

    // client调用dialogReady
    private void registDialogReady() {
        // The page reports that dialog id is ready; the extend text stored under that id is looked
        // up, the page is sent a showDialogSuc call, and only then the caller receives its success
        // reply.
        this.registerHandler("dialogReady", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "dialogReady:" + data);
                    JSONObject json = new JSONObject(data);
                    String id = json.getString("id");
                    String extend = ShowDialogCacheUrl.getExtend(id);
                    // showDialog成功
                    showDialogSuc(id, extend);
                    callbacks.onCallback(getSuccessMsg("dialogReady调用接口成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("failed"));
                }
            }
        });
    }

    //外部存储的
    public void registNativeCacheDelHandler() {
        // The three storage handlers pass the raw data to NativeCache and forward its result
        // string unchanged, so their replies use whatever format NativeCache returns rather than
        // the envelope.
        this.registerHandler("storageDel", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "storageDel:" + data);
                String result = NativeCache.remove(getContext(), data);
                LOG.i(TAG, "storageDel result:" + result);
                callbacks.onCallback(result);
            }
        });
    }

    public void registNativeCacheGetHandler() {
        this.registerHandler("storageGet", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "storageGet:" + data);
                String result = NativeCache.get(getContext(), data);
                LOG.i(TAG, "storageGet result:" + result);
                callbacks.onCallback(result);
            }
        });
    }

    private void registNativeCacheSaveHandler() {
        this.registerHandler("storageSet", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "storageSet:" + data);
                String result = NativeCache.put(getContext(), data);
                LOG.i(TAG, "storageSet result:" + result);
                callbacks.onCallback(result);
            }
        });
    }

    //这个是内部管理的
    /////////////////////////////////////////////////////////////////////////////////////////////////

    // 把存储的value保存到cache
    private void registDevCacheSet() {
        // The whole raw data string is the stored value; there is no key, so setGeneralStore and
        // getGeneralStore share one stored value.
        this.registerHandler("setGeneralStore", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "存储的value:" + data);
                saveCache(data, callbacks);
            }
        });
    }

    private void saveCache(String value, WJCallbacks callbacks) {
        String result;
        // Success echoes the stored value back in the data field; a false result from cache gives
        // {"code":-1,"errorMsg":...}.
        if (DevCacheManager.getInstance(getContext()).cache(value)) {
            result = getSuccessMsg(value, "存储成功");
        } else {
            result = getErrorMsg("存储失败");
        }
        LOG.i(TAG, "存储的value的结果:" + result);
        callbacks.onCallback(result);
    }

    /**
     * Ignores the incoming data and replies with the single value kept by DevCacheManager.
     */
    private void registDevCacheGet() {
        this.registerHandler("getGeneralStore", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                getCache(callbacks);
            }
        });
    }

    private void getCache(WJCallbacks callbacks) {
        String value = DevCacheManager.getInstance(getContext()).getCache();
        LOG.i(TAG, "获取的缓存的value:" + value);
        String result;
        // Nothing stored, or an empty value, is reported as failure: the reply is
        // {"code":-1,"errorMsg":""}.
        if (TextUtils.isEmpty(value)) {
            result = getErrorMsg("");
        } else {
            result = getSuccessMsg(value, "getGeneralStore调用成功");
        }
        LOG.i(TAG, "返回的数据:" + result);
        callbacks.onCallback(result);
    }

    // 清理缓存
    private void registClearCache() {
        this.registerHandler("clearCache", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                clearAppCache(callbacks, data);
            }
        });
    }

    // 清理缓存
    private void clearAppCache(final WJCallbacks callbacks, String data) {
        // File deletion runs in doInBackground; clearing the WebView cache and cookies and sending
        // the reply happen afterwards in onPostExecute.
        AsyncExecutor executor = new AsyncExecutor();
        executor.execute(new AsyncExecutor.Worker<Object>() {

            @Override
            protected Object doInBackground() {
                // deleteDir removes the cache directory itself as well as its contents, and its
                // boolean result is ignored, so a partial failure does not stop the later steps.
                deleteDir(getContext().getCacheDir()); // 系统缓存目录
                CacheManager.get(getContext()).clear();

                // The external cache is cleared only when external storage is mounted read-write.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  // 跟据sd卡是否可读写
                    FileUtils.deleteFile(getContext().getExternalCacheDir().getAbsolutePath()); // 系统外部缓存目录
                }
                ShaPrefer.clear(getContext());
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // The argument true also deletes disk-cached files, not only the in-memory cache.
                YiLeWanWebView.this.clearCache(true);//清理WebView缓存
                // createInstance must run before CookieSyncManager.getInstance, which throws
                // IllegalStateException if no instance exists; sync then flushes the cookie
                // removal.
                CookieSyncManager.createInstance(getContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
                handleResult("清理完毕");
            }

            // Both callers pass the same non-empty message, so the reply is the success envelope
            // whether the work completed or was cancelled, and a toast shows the message either
            // way.
            private void handleResult(final String value) {
                ToastUtils.show(getContext(), value);
                String result;
                if (TextUtils.isEmpty(value)) {
                    result = getErrorMsg("");
                } else {
                    result = getSuccessMsg(value, "clearCache调用成功");
                }
                LOG.i(TAG, "返回的数据:" + result);
                callbacks.onCallback(result);
            }

            @Override
            protected void onCanceled() {
                super.onCanceled();
                handleResult("清理完毕");
            }
        });
    }

    /**
     * 删除目录内所有文件
     *
     * @param dir 要删除的文件夹的所在位置
     * @return true：删除文件夹成功；false：删除文件夹失败
     */
    private static boolean deleteDir(File dir) {
        // Depth-first recursion: for a directory holding a/b.txt it deletes b.txt, then a, then
        // the directory; a plain file skips the loop and is deleted directly, and null returns
        // false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                // The first failed deletion returns false at once, so the remaining entries and
                // the parent directory are left in place.
                if (!success) return false;
            }
        }
        return dir != null && dir.delete();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //退出应用
    public void registExitApp(final Activity activity, final WebViewHandlerListener handlerListener) {
        // Finishes the given activity first, then passes the raw data to the listener; either may
        // be null, and no reply is sent to the page.
        this.registerHandler("exitApp", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "exitApp");
                try {
                    if (activity != null) {
                        activity.finish();
                    }
                    //调度下native方法
                    if (handlerListener != null) {
                        handlerListener.callHandler(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //返回应用
    public void registBackApp(final Activity activity, final WebViewHandlerListener handlerListener) {
        // Order is reversed from exitApp: the listener runs first, then moveTaskToBack(true) sends
        // the whole task to the background without finishing the activity.
        this.registerHandler("backApp", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "backApp");
                try {
                    //调度回调
                    if (handlerListener != null) {
                        handlerListener.callHandler(data);
                    }
                    if (activity != null) {
                        activity.moveTaskToBack(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replies with the JSONObject captured at registration, ignoring the page's data; because the
     * same object is serialized on each call, changes the host makes to it show up in later
     * replies.
     */
    public void registWindowInfo(final JSONObject windowInfo) {
        this.registerHandler("windowInfo", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "windowInfo:" + data);
                // 获取窗口信息成功
                callbacks.onCallback(getSuccessMsg(windowInfo, "获取窗口信息成功"));
            }
        });
    }

    /**
     * navi_show defaults to 1 and badge_show to 2 when absent or null, so {"navi_show":0} calls
     * the listener with (data, 0, 2); the success reply is sent even when no listener was given.
     */
    public void registMiniNaviAction(final MiniNaviActionWebViewHandlerListener listener) {
        this.registerHandler("miniNaviAction", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "miniNaviAction:" + data);
                try {
                    // 设置 navi_show
                    // 判断 badge_show 是否需要
                    JSONObject json = new JSONObject(data);
                    int naviShow = 1;
                    if (!json.isNull("navi_show")) {
                        naviShow = json.getInt("navi_show");
                    }
                    int badgeShow = 2;
                    if (!json.isNull("badge_show")) {
                        badgeShow = json.getInt("badge_show");
                    }
                    // 设置成功
                    if (listener != null) {
                        listener.callHandler(data, naviShow, badgeShow);
                    }
                    callbacks.onCallback(getSuccessMsg("接口调用成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("failed"));
                }
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////// Open Calback 方法 ////////////////////////////////////

    /**
     * 展示消息框success
     *
     * @param id     弹框id
     * @param extend 扩展字段
     */
    private void showDialogSuc(String id, String extend) {
        // An empty id sends nothing; extend must be JSON object text, and id "5" with extend
        // "{\"a\":1}" sends {"code":200,"id":"5","extend":{"a":1}}, while invalid extend text
        // throws and the call is skipped.
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(id)) {
                json.put("code", 200);
                json.put("id", id);
                if (!TextUtils.isEmpty(extend)) {
                    json.put("extend", new JSONObject(extend));
                }
                callJsFunction("showDialogSuc", json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 调用js 方法, 不需要等待回调
     */
    private void callJsFunction(String functionName, String valueStr) {
        LOG.i(TAG, "callJsFunction :" + valueStr);
        // The no-op callback makes this fire-and-forget: any value the page returns from the named
        // function is discarded.
        callHandler(functionName, valueStr, new WJCallbacks() {
            @Override
            public void onCallback(String data) {
            }
        });
    }

    /** Registers the bridge's native handler set. */
    public void initBridge() {
        registNativeMethod();
    }

    /** newWebView opens cls. */
    public void registerActivityHandler(Class<?> cls) {
        registNewWebView(cls);
    }

    /** playGame opens cls. */
    public void registerGameHandler(Class<?> cls) {
        registPlayGame(cls);
    }

    /**
     * Adapts the JsHandler and JsCallback types to the WJ bridge types, so callers can register
     * without using the WJ classes; each result string is forwarded to the bridge callback
     * unchanged.
     */
    public void registerHandler(String handlerName, final JsHandler handler) {
        registerHandler(handlerName, new WJBridgeHandler() {
            @Override
            public void handler(String data, final WJCallbacks function) {
                handler.handler(data, new JsCallback() {
                    @Override
                    public void onCallback(String result) {
                        function.onCallback(result);
                    }
                });
            }
        });
    }

    /**
     * Alias for getErrorMsg, so its envelope always carries code -1.
     */
    public String buildFailResult(String msg) {
        return getErrorMsg(msg);
    }

    public String getErrorMsg(String msg) {
        return getErrorMsg(-1, msg);
    }

    /**
     * Builds {"code":code,"errorMsg":msg}; for example, getErrorMsg("failed") gives
     * {"code":-1,"errorMsg":"failed"}.
     */
    public String getErrorMsg(int code, String msg) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("code", code);
            json.put("errorMsg", msg);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The success envelope also puts its message under errorMsg, so the page reads the message
     * from one field whatever the code is.
     */
    public String getSuccessMsg(String msg) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("code", 200);
            json.put("errorMsg", msg);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The data is nested as an object; a null data makes put remove the key, so the reply then has
     * no data field.
     */
    public String getSuccessMsg(JSONObject data, String msg) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("code", 200);
            json.put("data", data);
            json.put("errorMsg", msg);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The data goes in as a string value, so JSON text is escaped: getSuccessMsg("{\"a\":1}","ok")
     * gives {"code":200,"data":"{\"a\":1}","errorMsg":"ok"}.
     */
    public String getSuccessMsg(String data, String msg) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("code", 200);
            json.put("data", data);
            json.put("errorMsg", msg);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
////////////////////////// Open Calback 方法 end ////////////////////////////////////
}
