package com.valvavia.yilewan.gbox;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.didi.virtualapk.PluginManager;
import com.valvavia.yilewan.gbox.base.BaseActivity;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "TestActivity";
    Button loadPluginBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        initUi();
        bindEvent();

        if (hasPermission()) {
            Log.d(TAG, "loadPlugin");
        } else {
            requestPermission();
        }
    }

    private void initUi() {
        loadPluginBtn = findViewById(R.id.load_plugin);
    }

    private void bindEvent() {
        loadPluginBtn.setOnClickListener(this);
    }

    /**
     * 点击之后可以打开一个插件当中的Activity
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_plugin:
                if (PluginManager.getInstance(this).getLoadedPlugin("com.valvavia.yilewan.gbox.plugin") == null) {
                    Toast.makeText(this, "plugin [com.didi.virtualapk.demo] not loaded", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent();
                //插件中的Activity
                intent.setClassName(this, "com.valvavia.yilewan.gbox.plugin.TestActivity");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PERMISSION_REQUEST_CODE_STORAGE == requestCode) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
