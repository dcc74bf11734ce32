/*
 * Hosts the four-page home screen: a ViewPager filled with four fragments and a bottom bar of four
 * tab views whose selected state follows the current page. onCreate must run initUi, bindEvent and
 * initViewPager in that order, because bindEvent registers listeners on the views that initUi
 * finds. The position is the shared key: index i in tabList, in fragmentList and in the onClick
 * branches all mean the same page. Tapping a tab moves the pager, and swiping the pager reselects
 * the tab through selectTab.
 */
package com.valvavia.yilewan.examine.examine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.BaseActivity;
import com.valvavia.yilewan.examine.examine.adapter.MainFragmentAdapter;
import com.valvavia.yilewan.examine.examine.ui.ui.GameIntroFragment;
import com.valvavia.yilewan.examine.examine.ui.ui.GameNewsFragment;
import com.valvavia.yilewan.examine.examine.ui.ui.GoneLueGameListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class ExamineMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Found in initUi; its page index is the same index that tabList and selectTab use.
     */
    private ViewPager viewPager;
    /**
     * viewPager适配器
     */
    private MainFragmentAdapter fragmentAdapter;

    /**
     * viewPager中装载的Fragment容器
     */
    private List<Fragment> fragmentList;
    /**
     * 底部导航栏的游戏
     */
    private LinearLayout tabItemGame;

    /**
     * 底部导航栏的游戏故事
     */
    private LinearLayout tabItemGameStory;
    /**
     * 底部导航栏的福利
     */
    private RelativeLayout tabItemWelfaire;
    /**
     * 底部导航栏的我
     */
    private LinearLayout tabItemMe;

    /**
     * 存放所有底部导航栏Tab的容器
     */
    private List<View> tabList = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.examine_main_activity);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        //初始化控件
        initUi();
        //绑定监听
        bindEvent();
        //初始化ViewPager
        initViewPager();
    }

    public static  void startExamineMainActivity(Context context){
        context.startActivity(new Intent(context,ExamineMainActivity.class));
    }


    /**
     * 初始化Ui
     */
    private void initUi() {

        //viewpager
        viewPager = findViewById(R.id.viewpager);
        //首页
        tabItemGame = findViewById(R.id.tab_item_room_layout);
        // Tab 0 starts selected to match page 0, which the pager shows first once the adapter is
        // set.
        tabItemGame.setSelected(true);
        // The order of these adds fixes each tab's index: game 0, story 1, welfare 2, me 3.
        // Changing it breaks the match with fragmentList and with the onClick branches.
        tabList.add(tabItemGame);
        //游戏故事
        tabItemGameStory = findViewById(R.id.tab_item_game_story_layout);
        tabItemGameStory.setSelected(false);
        tabList.add(tabItemGameStory);
        //福利
        tabItemWelfaire = findViewById(R.id.tab_item_welfare_layout);
        tabItemWelfaire.setSelected(false);
        tabList.add(tabItemWelfaire);
        //我的
        tabItemMe = findViewById(R.id.tab_item_me_layout);
        tabItemMe.setSelected(false);
        tabList.add(tabItemMe);

    }

    /**
     * 绑定监听
     */
    private void bindEvent() {
        tabItemMe.setOnClickListener(this);
        tabItemGame.setOnClickListener(this);
        tabItemGameStory.setOnClickListener(this);
        tabItemWelfaire.setOnClickListener(this);

        // Keeps the tab bar in step when the user swipes between pages instead of tapping.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //同步底部Tab的选中状态
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {


        // Each branch sets the page and then selects the matching tab directly. When the tapped
        // tab is already the current page, the pager fires no page change, so the direct selectTab
        // call is what keeps the state right. Otherwise onPageSelected selects the same tab a
        // second time, which changes nothing further.
        if (view.getId() == R.id.tab_item_me_layout) {//我的
            viewPager.setCurrentItem(3);
            selectTab(3);
        } else if (view.getId() == R.id.tab_item_welfare_layout) {//福利
            viewPager.setCurrentItem(2);
            selectTab(2);
        } else if (view.getId() == R.id.tab_item_game_story_layout) {//游戏故事
            viewPager.setCurrentItem(1);
            selectTab(1);
        } else if (view.getId() == R.id.tab_item_room_layout) {//首页
            viewPager.setCurrentItem(0);
            selectTab(0);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        //四个Fragment Tab  初始化
        fragmentList = new ArrayList<Fragment>();
        // Order must match the tab order in initUi: page 2 is GameNewsFragment under the welfare
        // tab, and page 3 is ExamineMeFragment under the me tab.
        fragmentList.add(GameIntroFragment.newInstance());
        fragmentList.add(GoneLueGameListFragment.newInstance());//游戏攻略
        fragmentList.add(GameNewsFragment.newInstance());//游戏新闻
        fragmentList.add(ExamineMeFragment.newInstance());//我的
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList);

        //给ViewPage设置适配器
        viewPager.setAdapter(fragmentAdapter);
    }

    /**
     * Clears all four tabs, then marks only the tabList entry at index as selected. For example,
     * selectTab(2) leaves only the welfare tab selected, while any index outside 0 to 3 leaves
     * none selected.
     */
    private void selectTab(int index) {
        tabItemGame.setSelected(false);
        tabItemGameStory.setSelected(false);
        tabItemWelfaire.setSelected(false);
        tabItemMe.setSelected(false);
        //设置选中的item
        for (int i = 0; i < tabList.size(); i++) {
            if (i == index) {
                tabList.get(i).setSelected(true);
            } else {
                tabList.get(i).setSelected(false);
            }
        }
    }
}
