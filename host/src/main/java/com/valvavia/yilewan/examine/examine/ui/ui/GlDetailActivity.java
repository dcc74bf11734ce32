/*
 * Hosts a GlDetailFragment built from an id and a title read from the starting Intent. Callers use
 * launch, which writes both extras under the keys that onCreate reads back. If the activity is
 * started without them, both values are null and are passed to the fragment as null.
 */
package com.valvavia.yilewan.examine.examine.ui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.BaseActivity;
import com.valvavia.yilewan.examine.examine.ui.ui.ui.gldetail.GlDetailFragment;

public class GlDetailActivity extends BaseActivity {

    /**
     * The same private keys are used by launch to write the extras and by onCreate to read them.
     */
    private static final String KEY_GL_ID = "key_game_gl_id";
    private static final String KEY_GL_TITLE = "key_game_gl_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_detail_activity);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        String glId = getIntent().getStringExtra(KEY_GL_ID);
        String glTitle = getIntent().getStringExtra(KEY_GL_TITLE);

        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores it, and replacing it again would discard its state. commitNow attaches it
        // before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, GlDetailFragment.newInstance(
                            glId,
                            glTitle
                    ))
                    .commitNow();
        }
    }

    /**
     * Packs the id and title into the Intent and starts this activity from the given context.
     */
    public static void launch(Context context, String gameGlid, String title) {
        Intent intent = new Intent(context, GlDetailActivity.class);
        intent.putExtra(KEY_GL_ID, gameGlid);
        intent.putExtra(KEY_GL_TITLE, title);
        context.startActivity(intent);
    }
}
