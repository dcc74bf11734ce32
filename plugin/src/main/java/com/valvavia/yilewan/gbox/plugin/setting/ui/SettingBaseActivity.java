/*
 * Common parent for the settings screens; it adds nothing to BaseActivity and passes onCreate
 * straight through.
 */
package com.valvavia.yilewan.gbox.plugin.setting.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valvavia.yilewan.gbox.plugin.base.BaseActivity;

public class SettingBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
