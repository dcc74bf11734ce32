/*
 * Common base for the settings screens; it adds nothing to BaseActivity beyond forwarding
 * onCreate.
 */
package com.valvavia.yilewan.examine.setting.ui;

import android.os.Bundle;

import com.valvavia.yilewan.examine.base.BaseActivity;

public class SettingBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
