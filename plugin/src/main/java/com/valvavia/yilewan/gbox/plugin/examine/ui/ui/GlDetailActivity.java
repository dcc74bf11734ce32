/*
 * Shows a guide detail screen by hosting GlDetailFragment built from an id and a title. launch
 * passes both in Intent extras under private keys, and onCreate reads them back, sets a
 * translucent light status bar and adds the fragment.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.BaseActivity;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ui.ui.gldetail.GlDetailFragment;

/**
 * 攻略详情页
 */
public class GlDetailActivity extends BaseActivity {
    /**
     * Keys are private, so launch is the only way shown to supply them; a missing extra reaches
     * the fragment as null.
     */
    private static final String KEY_GL_ID = "key_game_gl_id";
    private static final String KEY_GL_TITLE = "key_game_gl_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_detail_activity);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        String glID = getIntent().getStringExtra(KEY_GL_ID);
        String title = getIntent().getStringExtra(KEY_GL_TITLE);

        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would duplicate it. commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,
                    GlDetailFragment.newInstance(glID, title))
                .commitNow();
        }

    }

    public static void launch(Context context, String id, String title) {
        Intent intent = new Intent(context, GlDetailActivity.class);
        intent.putExtra(KEY_GL_ID, id);
        intent.putExtra(KEY_GL_TITLE, title);
        context.startActivity(intent);
    }
}
