/*
 * Shows a GongLueListFragment for one id. launch stores the id in the Intent, and onCreate passes
 * it to a new fragment placed in the container.
 */
package com.valvavia.yilewan.examine.examine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.BaseActivity;
import com.valvavia.yilewan.examine.examine.ui.ui.gongluelist.GongLueListFragment;

/**
 * 攻略列表
 */
public class GongLueListActivity extends BaseActivity {

    private static final String KEY_ID = "key_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gong_lue_list_activity);
        // Null if the Intent carries no id, and that null is passed on to the fragment.
        String id = getIntent().getStringExtra(KEY_ID);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Only the first creation adds the fragment, because after recreation the restored one is
        // kept. commitNow attaches it synchronously.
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
