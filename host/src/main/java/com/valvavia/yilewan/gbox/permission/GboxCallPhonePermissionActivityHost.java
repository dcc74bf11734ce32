/*
 * Screen that asks for phone and storage runtime permissions through EasyPermissions and finishes
 * once phone access is held. onCreate calls callPhoneTask, which picks what to request from
 * hasCallPhonePermission and hasSDCardPermission. System results go through
 * onRequestPermissionsResult to EasyPermissions, which calls back onPermissionsGranted (re-running
 * callPhoneTask) or onPermissionsDenied (finishing). A shared preference flag is written before
 * each request.
 */
package com.valvavia.yilewan.gbox.permission;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valvavia.yilewan.gbox.R;
import com.utils.android.library.log.LOG;
import com.utils.android.library.manager.SharePreferenceManager;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class GboxCallPhonePermissionActivityHost extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private static final int RC_CALL_PHONE_PERM = 123;
    private static final int RC_CALL_SDCARD_PREM = 124;
    private static final String TAG = "CallPhonePermission";

    AppSettingsDialog appSettingsDialog;

    public static final String KEY_YLWGAME_BOX_PERMISSION = "KEY_YLWGAME_BOX_PERMISSION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gbox_call_phone_permission);
        LOG.i(TAG, "onCreate");

        callPhoneTask();
    }


    /**
     * Runs on create and again after grants; EasyPermissions also invokes it through the
     * annotation once every permission requested with RC_CALL_PHONE_PERM is granted.
     */
    @AfterPermissionGranted(RC_CALL_PHONE_PERM)
    private void callPhoneTask() {

        // All four permissions are requested only when both groups are missing; if phone access is
        // held, the else branch finishes with RESULT_OK whatever the storage state.
        if (!hasCallPhonePermission() && !hasSDCardPermission()) {
            // The flag is stored as "1" before the dialog appears, so it is set whether or not the
            // user grants.
            SharePreferenceManager.getInstance(this).addString(KEY_YLWGAME_BOX_PERMISSION, "1");
            EasyPermissions.requestPermissions(this, getRationale(), RC_CALL_PHONE_PERM, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            // Storage is held but phone access is missing: only the two phone permissions are
            // requested, with the phone rationale alone.
            if (!hasCallPhonePermission()) {
                SharePreferenceManager.getInstance(this).addString(KEY_YLWGAME_BOX_PERMISSION, "1");
                EasyPermissions.requestPermissions(this, "联系客服需要使用拨打电话权限", RC_CALL_PHONE_PERM, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
            } else {
                LOG.i(TAG, "finish");
                // RESULT_OK tells the launching activity that phone access is available.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Builds the rationale from whichever groups are missing: with both missing it is the phone
     * text, a comma, then the storage text, and with none missing it is empty. rationalIndex
     * counts the parts added, so the comma only goes between two.
     */
    private String getRationale() {
        int rationalIndex = 0;
        StringBuilder rationaleBuilder = new StringBuilder();
        if (!hasCallPhonePermission()) {
            rationaleBuilder.append("联系客服需要使用拨打电话权限");
            rationalIndex++;
        }
        if (!hasSDCardPermission()) {
            if (rationalIndex > 0) {
                rationaleBuilder.append(",");
            }
            rationaleBuilder.append("app更新需要使用手机存储权限");
            rationalIndex++;
        }
        return rationaleBuilder.toString();
    }

    private String getSettingMsg() {
        return getRationale() + ",请在设置中开启相关权限";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which sorts it into granted and denied lists and
        // calls the callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //权限获取成功
        callPhoneTask();
        LOG.i(TAG, "onPermissionsGranted:requestCode" + requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LOG.i(TAG, "onPermissionsDenied:requestCode" + requestCode);
        // Finishes without setResult, so the caller sees the default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        LOG.i(TAG, "onRationaleAccepted:requestCode" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        LOG.i(TAG, "onRationaleDenied:requestCode" + requestCode);
    }

    /**
     * True only when both the phone and the storage groups are granted.
     */
    private boolean hasPermission() {
        return hasCallPhonePermission() && hasSDCardPermission();
    }

    private boolean hasCallPhonePermission() {

        // hasPermissions is true only if every listed permission is granted.
        return EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    private boolean hasSDCardPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The first call builds and shows a settings dialog whose text is the rationale plus a hint to
     * enable the permissions in settings; any later call finishes with RESULT_OK instead.
     */
    private void showSettingDialog() {
        if (appSettingsDialog == null) {
            appSettingsDialog = new AppSettingsDialog.Builder(this)
                    .setRationale(getSettingMsg())
                    .setTitle("权限申请")
                    .setPositiveButton("设置")
                    .build();
            appSettingsDialog.show();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Returning from the settings screen only logs whether both groups are now held; the
        // activity neither finishes nor asks again here.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            //设置页面返回
            LOG.i(TAG, String.format("是否有权限:%s", hasPermission() ? "有" : "没有"));
        }

    }
}
