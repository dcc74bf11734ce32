/*
 * Opens a detail screen for one game news item. launch puts the news id and title into the Intent,
 * and onCreate reads them back and places an ExameEvaluateDetailFragment built from them in the
 * container.
 */
package com.valvavia.yilewan.examine.examine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.BaseActivity;
import com.valvavia.yilewan.examine.examine.ui.ui.exameevaluatedetail.ExameEvaluateDetailFragment;

public class ExameEvaluateDetailActivity extends BaseActivity {

    /**
     * Both keys are private, so launch is the way to supply these extras; either value comes back
     * null if the Intent lacks it.
     */
    private static final String KEY_GAMENEWS_ID = "key_game_news_id";
    private static final String KEY_GAMENEWS_TITLE = "key_game_news_title";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exame_evaluate_detail_activity);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        String gameNewsId = getIntent().getStringExtra(KEY_GAMENEWS_ID);
        String gameNewsTitie = getIntent().getStringExtra(KEY_GAMENEWS_TITLE);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy. commitNow attaches the fragment before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ExameEvaluateDetailFragment.newInstance(gameNewsId,gameNewsTitie))
                    .commitNow();
        }
    }

    public static void launch(Context context, String gameNewsid,String title) {
        Intent intent = new Intent(context, ExameEvaluateDetailActivity.class);
        intent.putExtra(KEY_GAMENEWS_ID, gameNewsid);
        intent.putExtra(KEY_GAMENEWS_TITLE, title);
        context.startActivity(intent);
    }

}
