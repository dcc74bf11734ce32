/*
 * Hosts a four-page ViewPager with four bottom tab views and keeps them in step in both
 * directions. Tapping a tab moves the pager, and swiping the pager updates the tab highlight.
 * onCreate must run initUi before bindEvent and initViewPager, because those use the views that
 * initUi looks up; it then shows the privacy agreement dialog. A tab index, a tabList position and
 * a fragmentList position all refer to the same page, 0 through 3.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.BaseActivity;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ui.GameIntroFragment;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ui.GameNewsFragment;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ui.GoneLueGameListFragment;
import com.valvavia.yilewan.gbox.plugin.main.adapter.MainFragmentAdapter;
import com.valvavia.yilewan.gbox.plugin.me.ui.YingSiXieYiDialog;

import java.util.ArrayList;
import java.util.List;

public class ExamineMainActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    // tab
    private LinearLayout tabItemGame, tabItemGameStory, tabItemMe;
    private RelativeLayout tabItemWelfaire;
    /**
     * Tabs are stored in pager order. selectTab indexes into this list by page position, so its
     * order must match fragmentList.
     */
    private List<View> tabList = new ArrayList<>();

    private List<Fragment> fragmentList;
    // 适配器
    private MainFragmentAdapter fragmentAdapter;

    public static void startExamineMainActivity(Context context) {
        Intent intent = new Intent(context, ExamineMainActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.examine_main_activity);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // 初始化界面控件
        initUi();
        // 设置监听事件
        bindEvent();
        // 初始化ViewPager
        initViewPager();
        // 显示隐私协议
        new YingSiXieYiDialog(this).showDialog();
    }

    private void initUi() {
        viewPager = findViewById(R.id.viewpager);

        tabItemGame = (LinearLayout) findViewById(R.id.tab_item_room_layout);
        // Tab 0 starts selected because the ViewPager shows its first page before any selection
        // event fires.
        tabItemGame.setSelected(true);
        tabList.add(tabItemGame);

        tabItemGameStory = (LinearLayout) findViewById(R.id.tab_item_game_story_layout);
        tabItemGameStory.setSelected(false);
        tabList.add(tabItemGameStory);

        tabItemWelfaire = (RelativeLayout) findViewById(R.id.tab_item_welfare_layout);
        tabItemWelfaire.setSelected(false);
        tabList.add(tabItemWelfaire);

        tabItemMe = (LinearLayout) findViewById(R.id.tab_item_me_layout);
        tabItemMe.setSelected(false);
        tabList.add(tabItemMe);

    }

    private void bindEvent() {
        tabItemMe.setOnClickListener(this);
        tabItemGame.setOnClickListener(this);
        tabItemGameStory.setOnClickListener(this);
        tabItemWelfaire.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the highlight in step when the user swipes instead of tapping.
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to a fixed page index. setCurrentItem already fires onPageSelected when
        // the page changes, so the direct selectTab call also covers tapping the tab already
        // shown, where no event fires.
        switch (v.getId()) {
            case R.id.tab_item_room_layout:
                viewPager.setCurrentItem(0);
                selectTab(0);
                break;
            case R.id.tab_item_game_story_layout:
                viewPager.setCurrentItem(1);
                selectTab(1);
                break;
            case R.id.tab_item_welfare_layout:
                viewPager.setCurrentItem(2);
                selectTab(2);
                break;
            case R.id.tab_item_me_layout:
                viewPager.setCurrentItem(3);
                selectTab(3);
                break;
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Insertion order sets the page indices: 0 GameIntroFragment, 1 GoneLueGameListFragment, 2
        // GameNewsFragment, 3 ExamineMeFragment, matching the tab order in tabList.
        fragmentList = new ArrayList<>();
        fragmentList.add(GameIntroFragment.newInstance());
        fragmentList.add(GoneLueGameListFragment.newInstance());
        fragmentList.add(GameNewsFragment.newInstance());
        fragmentList.add(ExamineMeFragment.newInstance());
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
    }

    /**
     * 切换tab
     */
    private void selectTab(int position) {
        tabItemGame.setSelected(false);
        tabItemGameStory.setSelected(false);
        tabItemWelfaire.setSelected(false);
        tabItemMe.setSelected(true);

        // The loop sets every tab's final state, so it overrides the four calls above. For
        // position 2 only the welfare tab ends selected, and a position outside 0 to 3 leaves no
        // tab selected.
        for (int i = 0; i < tabList.size(); i++) {
            if (i == position) {
                tabList.get(i).setSelected(true);
            } else {
                tabList.get(i).setSelected(false);
            }
        }
    }
}
