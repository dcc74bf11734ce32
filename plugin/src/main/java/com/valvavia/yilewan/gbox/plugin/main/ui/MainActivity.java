package com.valvavia.yilewan.gbox.plugin.main.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obveno.gboxbridge.Config;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.BaseActivity;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ExamineMainActivity;
import com.valvavia.yilewan.gbox.plugin.main.adapter.MainFragmentAdapter;
import com.valvavia.yilewan.gbox.plugin.main.modle.AuditStatusResponse;
import com.valvavia.yilewan.gbox.plugin.me.ui.MeFragment;
import com.valvavia.yilewan.gbox.plugin.search.ui.GameStoryFragment;
import com.valvavia.yilewan.gbox.plugin.welfare.ui.WelfareMainFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in's home: four tabs over one pager, 游戏大厅, 游戏库, 福利 and 我的, page i belonging to
 * tab i. While this version is in review (audit_status "1" for the app's version and channel) the
 * audit-mode home opens instead and this screen finishes; any other answer, an error included,
 * keeps the tabs.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private List<View> tabList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        viewPager = findViewById(R.id.viewpager);
        int[] tabs = {R.id.tab_item_room_layout, R.id.tab_item_game_story_layout,
                R.id.tab_item_welfare_layout, R.id.tab_item_me_layout};
        for (int id : tabs) {
            View tab = findViewById(id);
            tab.setOnClickListener(this);
            tabList.add(tab);
        }

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MainFragment.newInstance("", ""));
        fragmentList.add(GameStoryFragment.newInstance("", ""));
        fragmentList.add(WelfareMainFragment.newInstance());
        fragmentList.add(MeFragment.newInstance());
        viewPager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);

        checkAuditStatus();
    }

    private void checkAuditStatus() {
        ViewModelProviders.of(this).get(PackageViewModel.class)
                .getAuditStatus(Config.getAppVersionName(), Config.getChannelId())
                .observe(this, new Observer<AuditStatusResponse>() {
                    @Override
                    public void onChanged(@Nullable AuditStatusResponse response) {
                        if (response != null && response.isSuccess() && response.getData() != null
                                && "1".equals(response.getData().getAudit_status())) {
                            ExamineMainActivity.startExamineMainActivity(MainActivity.this);
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int position = tabList.indexOf(v);
        if (position >= 0) {
            viewPager.setCurrentItem(position, false);
            selectTab(position);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabList.size(); i++) {
            tabList.get(i).setSelected(i == position);
        }
    }
}
