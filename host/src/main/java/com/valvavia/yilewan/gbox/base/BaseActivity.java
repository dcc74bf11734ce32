/*
 * Base activity with helpers to check for and request write access to external storage.
 * `requestPermission` asks the system for access, and the answer arrives in the activity's
 * permission callback under `PERMISSION_REQUEST_CODE_STORAGE`.
 */
package com.valvavia.yilewan.gbox.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.utils.android.library.log.LOG;

public class BaseActivity extends FragmentActivity {

    private final String TAG = "BaseActivity";

    protected final static int PERMISSION_REQUEST_CODE_STORAGE = 20171222;

    /**
     * 检查是否已获得存储空间写权限
     */
    protected boolean hasPermission() {
        LOG.i(TAG, "hasPermission");

        // Below API 23, permissions are granted at install time, so this returns true without a
        // runtime check.
        return Build.VERSION.SDK_INT < 23
                || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    protected void requestPermission() {
        LOG.i(TAG, "requestPermission");
        // On older versions nothing is requested, which matches the true result `hasPermission`
        // gives there.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE_STORAGE);
        }
    }

}
