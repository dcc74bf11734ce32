/*
 * Hosts two GiftPackageFragment pages in a ViewPager, H5 at index 0 and PHONE at index 1, with two
 * tab views above it. Tab clicks and page swipes both end in smallGameClick or gameClick. Those
 * methods move the pager and swap which underline of each tab is visible. The selected line's
 * visibility serves as the current-tab state.
 */
package com.valvavia.yilewan.gbox.plugin.giftpackage.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.giftpackage.adapter.GiftPackageFragmentAdapter;
import com.valvavia.yilewan.gbox.plugin.giftpackage.bean.GameType;

import java.util.ArrayList;
import java.util.List;

public class GiftPackageMainFragment extends Fragment implements View.OnClickListener{

    private View smallGameTab;
    private View gameTab;
    private View smallGameSelectLine;
    private View smallGameUnSelectLine;
    private View gameSelectLine;
    private View gameUnSelectLine;

    private GiftPackageViewMainModel mViewModel;

    private ViewPager viewPager;

    public static GiftPackageMainFragment newInstance() {
        return new GiftPackageMainFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_package_fragment_main, container, false);
        initUi(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(GiftPackageViewMainModel.class);
    }

    private void initUi(View view) {
        smallGameTab = view.findViewById(R.id.small_game_tab);
        gameTab = view.findViewById(R.id.game_tab);
        smallGameSelectLine = view.findViewById(R.id.small_game_select_line);
        smallGameUnSelectLine = view.findViewById(R.id.small_game_unselect_line);
        gameSelectLine = view.findViewById(R.id.game_select_line);
        gameUnSelectLine = view.findViewById(R.id.game_unselect_line);
        viewPager = view.findViewById(R.id.viewpager);

        updateViewPager();
        bindEvent();
    }

    private void bindEvent(){
        smallGameTab.setOnClickListener(this);
        gameTab.setOnClickListener(this);

        bindViewPagerOnSelectEvent();
    }

    private void bindViewPagerOnSelectEvent(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, matching the two pages added in updateViewPager; a
                // swipe calls the same methods as the tab clicks.
                if (position == 0) {
                    smallGameClick();
                } else if (position == 1) {
                    gameClick();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void updateViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(GiftPackageFragment.newInstance(GameType.H5));
        fragmentList.add(GiftPackageFragment.newInstance(GameType.PHONE));
        // The child fragment manager ties the page fragments to this fragment, so they are managed
        // and restored with it rather than with the activity.
        GiftPackageFragmentAdapter giftPackageFragmentAdapter = new GiftPackageFragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(giftPackageFragmentAdapter);
    }

    @Override
    public void onClick(View v) {
        // Both tabs share this fragment as their click listener, so the view id picks the tab.
        switch (v.getId()) {
            case R.id.game_tab:
                gameClick();
                break;
            case R.id.small_game_tab:
                smallGameClick();
                break;
            default:
                break;
        }
    }


    /**
     * Nothing changes when the small game line is already visible, so a repeated click or a swipe
     * onto the current page does nothing.
     */
    private void smallGameClick() {
        if (smallGameSelectLine.getVisibility() != View.VISIBLE) {
            viewPager.setCurrentItem(0);
            smallGameSelectLine.setVisibility(View.VISIBLE);
            smallGameUnSelectLine.setVisibility(View.GONE);
            gameUnSelectLine.setVisibility(View.VISIBLE);
            gameSelectLine.setVisibility(View.GONE);
        }
    }

    /**
     * Same as smallGameClick for index 1: shows the game tab's selected line and the small game
     * tab's unselected line, and hides the other two.
     */
    private void gameClick() {
        if (gameSelectLine.getVisibility() != View.VISIBLE) {
            viewPager.setCurrentItem(1);
            smallGameSelectLine.setVisibility(View.GONE);
            smallGameUnSelectLine.setVisibility(View.VISIBLE);
            gameUnSelectLine.setVisibility(View.GONE);
            gameSelectLine.setVisibility(View.VISIBLE);
        }
    }

}
