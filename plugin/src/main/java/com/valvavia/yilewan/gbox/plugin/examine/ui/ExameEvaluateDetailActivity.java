/*
 * Opens a detail screen that reads an id and a title from its launching intent and passes them to
 * a single ExameEvaluateDetailFragment placed in the container view. launch builds that intent
 * under the two private keys, so callers go through it instead of building the intent themselves.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.BaseActivity;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ui.exameevaluatedetail.ExameEvaluateDetailFragment;

public class ExameEvaluateDetailActivity extends BaseActivity{
    private static final String KEY_GAMENEWS_ID = "key_game_news_id";
    private static final String KEY_GAMENEWS_TITLE = "key_game_news_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exame_evaluate_detail_activity);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        String idStr = getIntent().getStringExtra(KEY_GAMENEWS_ID);
        String titleStr = getIntent().getStringExtra(KEY_GAMENEWS_TITLE);
        // Only on first creation. After recreation the fragment manager restores the fragment
        // already in the container, and running the replace again would discard that restored
        // fragment and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ExameEvaluateDetailFragment.newInstance(idStr, titleStr))
                    .commitNow();
        }
    }

    public static void launch(Context context, String id, String title) {
        Intent intent = new Intent(context, ExameEvaluateDetailActivity.class);
        intent.putExtra(KEY_GAMENEWS_ID, id);
        intent.putExtra(KEY_GAMENEWS_TITLE, title);
        context.startActivity(intent);
    }
}
