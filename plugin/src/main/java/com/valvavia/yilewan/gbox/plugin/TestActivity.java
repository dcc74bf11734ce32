/*
 * Shows the activity_test_plugin layout; the network check runs in BaseActivity.onCreate, which is
 * called first.
 */
package com.valvavia.yilewan.gbox.plugin;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valvavia.yilewan.gbox.plugin.base.BaseActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_plugin);
    }
}
