/*
 * Shows a bottom share popup built from the configured platforms, dims the activity while it is
 * open, and sends the tapped item either to the clipboard or to a platform share instance. share()
 * needs ShareManager.init to have run first. The isShowing flag allows one popup at a time, and
 * the dismiss listener clears it and restores brightness. The last platform share instance is kept
 * statically so handleResult can pass an activity result Intent to it.
 */
package com.valvavia.yilewan.gbox.plugin.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.share.intance.DefaultShareInstance;
import com.valvavia.yilewan.gbox.plugin.share.intance.QQShareInstance;
import com.valvavia.yilewan.gbox.plugin.share.intance.ShareBuilder;
import com.valvavia.yilewan.gbox.plugin.share.intance.ShareInstance;
import com.valvavia.yilewan.gbox.plugin.share.intance.WxShareInstance;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.obveno.gboxbridge.Config;
import com.obveno.utilslibrary.ClipboardUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareUtilV2 {
    private final String TAG = "ShareUtilV2";
    private ShareWindow popupWindow;
    WindowManager.LayoutParams params;
    /**
     * Created on the first instance() call and returned by every later call.
     */
    private static ShareUtilV2 instance;
    private boolean isShowing = false;
    /**
     * Static so the static handleResult can reach the instance chosen by the last sharePlatform
     * call; each non-copy tap replaces it.
     */
    private static ShareInstance shareInstance;

    public static ShareUtilV2 instance() {
        if (instance == null)
            instance = new ShareUtilV2();
        return instance;
    }

    /**
     * Throws when ShareManager.init has not set a config, and returns without effect while a popup
     * is already showing.
     */
    public void share(final Activity activity, final ShareBuilder shareBuilder) throws Exception {
        if (ShareManager.CONFIG == null) {
            Log.i(TAG, "share hareManager.CONFIG null");
            throw new Exception("ShareManager not init");
        }
        // Blocks a second window while one is open. The flag is cleared only by the dismiss
        // listener or setShowing(false).
        if (isShowing) {
            Log.i(TAG, "share isDismiss");
            return;
        }
        isShowing = true;
        // The item list is rebuilt from the current config on every call, so config changes show
        // up at the next popup.
        List<ShareItem> shareItemList = getShareItemList(ShareManager.CONFIG);
        popupWindow = new ShareWindow(activity, shareItemList, shareBuilder);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareItem item = (ShareItem) parent.getItemAtPosition(position);
                sharePlatform(activity, item, shareBuilder);
                // Dismissing fires the dismiss listener, which resets isShowing and restores
                // brightness.
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 使Activity界面变暗
        params = activity.getWindow().getAttributes();
        // 0.7 dims the whole window to 70% opacity; the dismiss listener sets it back to 1.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        // Attached after showAtLocation; apart from setShowing, this listener is the only code in
        // the class that clears isShowing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowing = false;
                // 使Activity界面正常亮度
                params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Dismissing runs the dismiss listener that share attached, so this also resets isShowing and
     * brightness; exceptions are printed and swallowed.
     */
    public void dismiss() {
        try {
            if (popupWindow != null)
                popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the guard used by share without touching the window or its brightness.
     */
    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    /**
     * 分享到平台
     *
     * @param activity
     * @param shareItem
     * @param shareBuilder
     */
    private void sharePlatform(final Activity activity, final ShareItem shareItem, final ShareBuilder shareBuilder) {
        // Platform 6 only copies the link and tracks a click; no share instance is created, so
        // shareInstance keeps its previous value.
        if (shareItem.getPlatform() == 6) {
            //复制文本
            try {
                ClipboardUtil.copy(activity, shareBuilder.getmCopyUrl(), "复制成功");
                AppTrackerHelper.trackClick(activity, shareBuilder.getmTractPage(), "复制链接", shareBuilder.getmTractValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            shareInstance = getShareInstance(shareItem.getPlatform(), activity);
            // When the app is missing, only a toast is shown, and neither the share nor the
            // task-centre calls below run.
            boolean install = shareInstance.isInstall(activity);
            if (!install) {
                String msg = "应用程序没有安装";
                // Platforms 3 and 4 get the WeChat message and 1 and 2 the QQ message; any other
                // platform keeps the generic one.
                if (shareItem.getPlatform() == 3 || shareItem.getPlatform() == 4) {
                    msg = "没有安装微信";
                } else if (shareItem.getPlatform() == 1 || shareItem.getPlatform() == 2) {
                    msg = "没有安装QQ";
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            } else {
                shareInstance.shareMedia(shareItem, shareBuilder, activity, new ShareListener() {
                    @Override
                    public void shareSuccess() {
                        if (shareItem.getPlatform() == 3) {//微信好友
                        } else if (shareItem.getPlatform() == 4) {//微信朋友圈
                        }
                    }

                    @Override
                    public void shareFailure(Exception e) {
                    }

                    @Override
                    public void shareCancel() {
                    }
                });
                //任务中心的分享功能
                if (!TextUtils.isEmpty(Config.getToken())) {
                    if ("首页_分享".equals(shareBuilder.getmTractPage())) {
                        ShareWelfareHelper.shareApp(activity);
                    } else if ("游戏详情_分享".equals(shareBuilder.getmTractPage()) || "H5游戏_分享".equals(shareBuilder.getmTractPage())) {
                        ShareWelfareHelper.shareGame(activity, shareBuilder.getGameCode());
                    }
                }
            }
        }
    }

    /**
     * Passes a result Intent to the instance from the last platform tap; a null Intent is ignored,
     * and a non-null one with no instance only logs an error.
     */
    public static void handleResult(Intent data) {
        if (shareInstance != null && data != null) {
            shareInstance.handleResult(data);
        } else if (data != null) {
            ShareLogger.e("Unknown error");
        }
    }

    //微信分享返回数据
    public static void handleResult(BaseResp baseResp) {
    }

    /**
     * 按已配置的平台生成分享项
     *
     * @param config
     * @return
     */
    private List<ShareItem> getShareItemList(ShareConfig config) {
        // Order is WeChat friends (3) and Moments (4) when a WeChat id is set, QQ friends (1) when
        // a QQ id is set, then copy link (6) in every case; for example, a WeChat id with an empty
        // QQ id yields 3, 4, 6. Platforms 2 and 5 are never listed.
        List<ShareItem> shareItemList = new ArrayList<>();
        if (!TextUtils.isEmpty(config.getWxId())) {
            ShareItem share = new ShareItem();
            share.setName("微信好友");
            share.setIconResource(R.mipmap.weixin);
            share.setPlatform(3);
            shareItemList.add(share);
            share = new ShareItem();
            share.setName("朋友圈");
            share.setIconResource(R.mipmap.pengyouquan);
            share.setPlatform(4);
            shareItemList.add(share);
        }
        if (!TextUtils.isEmpty(config.getQqId())) {
            ShareItem share = new ShareItem();
            share.setName("QQ好友");
            share.setIconResource(R.mipmap.qq);
            share.setPlatform(1);
            shareItemList.add(share);
        }
        ShareItem share = new ShareItem();
        share.setName("复制链接");
        share.setIconResource(R.mipmap.lianjie);
        share.setPlatform(6);
        shareItemList.add(share);
        return shareItemList;
    }

    private static ShareInstance getShareInstance(final int platform, final Context context) {
        // Platforms 1 and 2 get a QQ instance and 3 and 4 a WeChat instance, each built with the
        // matching id from ShareManager.CONFIG; 5, 6 and unknown values get a
        // DefaultShareInstance.
        switch (platform) {
            case 1://QQ 好友分享
            case 2://QQ 空间分享
                return new QQShareInstance(context, ShareManager.CONFIG.getQqId());
            case 3://微信 好友分享
            case 4://微信 朋友圈分享
                return new WxShareInstance(context, ShareManager.CONFIG.getWxId());
            case 5:
            case 6://复制链接
                return new DefaultShareInstance();
            default://默认其他第三方
            {
                return new DefaultShareInstance();
            }
        }
    }
}
