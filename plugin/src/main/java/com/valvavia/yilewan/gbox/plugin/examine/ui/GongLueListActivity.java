/*
 * Hosts a single list fragment for the item ID passed in by launch. The ID travels as an intent
 * extra and is handed to GongLueListFragment when the activity is first created.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.BaseActivity;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ui.gongluelist.GongLueListFragment;

public class GongLueListActivity extends BaseActivity {

    private static final String KEY_ID = "key_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gong_lue_list_activity);
        String id = getIntent().getStringExtra(KEY_ID);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, GongLueListFragment.newInstance(id))
                    .commitNow();
        }
    }

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, GongLueListActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }
}
