/*
 * Shows two tabs over a ViewPager: page 0 is a GiftPackageFragment for GameType.H5 and page 1 is
 * one for GameType.PHONE. Tab clicks and page swipes both end in smallGameClick or gameClick.
 * Those move the pager and swap which underline of each pair is visible, so the tabs and the pages
 * stay in step whichever one the user touches.
 */
package com.valvavia.yilewan.examine.giftpackage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.giftpackage.adapter.GiftPackageFragmentAdapter;
import com.valvavia.yilewan.examine.giftpackage.bean.GameType;

import java.util.ArrayList;
import java.util.List;

public class GiftPackageMainFragment extends Fragment implements View.OnClickListener {


    public static GiftPackageMainFragment newInstance() {
        return new GiftPackageMainFragment();
    }

    private GiftPackageViewMainModel mViewModel;
    private ViewPager viewPager;

    private View  smallGameTab;
    private View  gameTab;
    private View smallGameSelectLine;
    private View smallGameUnSelectLine;
    private View gameSelectLine;
    private View gameUnSelectLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gift_package_fragment_main, container, false);
        initUi(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(GiftPackageViewMainModel.class);

    }

    /**
     * All views are looked up before updateViewPager and bindEvent, because both use them.
     */
    private void initUi(View rootView) {
        smallGameTab = rootView.findViewById(R.id.small_game_tab);
        gameTab = rootView.findViewById(R.id.game_tab);
        smallGameSelectLine = rootView.findViewById(R.id.small_game_select_line);
        smallGameUnSelectLine = rootView.findViewById(R.id.small_game_unselect_line);
        gameSelectLine = rootView.findViewById(R.id.game_select_line);
        gameUnSelectLine = rootView.findViewById(R.id.game_unselect_line);
        viewPager = rootView.findViewById(R.id.viewpager);

        updateViewPager();

        bindEvent();
    }

    private void bindEvent() {
        smallGameTab.setOnClickListener(this);
        gameTab.setOnClickListener(this);
        bindViewPagerOnSelectEvent();
    }

    private void bindViewPagerOnSelectEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow the order in which updateViewPager adds the fragments.
                if(position == 0){
                    smallGameClick();
                }else if(position == 1){
                    gameClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The list order fixes the pages: H5 at 0 and PHONE at 1. The child fragment manager is used
     * because the pages are nested inside this fragment.
     */
    private void updateViewPager(){
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList. add(GiftPackageFragment.newInstance(GameType.H5));
        fragmentList. add(GiftPackageFragment.newInstance(GameType.PHONE));
        GiftPackageFragmentAdapter fragmentAdapter = new GiftPackageFragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.small_game_tab) {
            smallGameClick();
        } else if(view.getId() == R.id.game_tab){
            gameClick();
        }
    }

    private void smallGameClick() {
        // Returns at once when this tab already shows as selected, so tapping the current tab
        // changes nothing.
        if (smallGameSelectLine.getVisibility() == View.VISIBLE) {
            return;
        }
        viewPager.setCurrentItem(0);
        smallGameSelectLine.setVisibility(View.VISIBLE);
        smallGameUnSelectLine.setVisibility(View.GONE);

        gameUnSelectLine.setVisibility(View.VISIBLE);
        gameSelectLine.setVisibility(View.GONE);
    }

    private void gameClick() {
        // Mirrors smallGameClick for page 1, with the underline visibilities swapped the other
        // way.
        if (gameSelectLine.getVisibility() == View.VISIBLE) {
            return;
        }
        viewPager.setCurrentItem(1);
        smallGameSelectLine.setVisibility(View.GONE);
        smallGameUnSelectLine.setVisibility(View.VISIBLE);

        gameUnSelectLine.setVisibility(View.GONE);
        gameSelectLine.setVisibility(View.VISIBLE);

    }

}
