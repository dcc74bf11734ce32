package com.valvavia.yilewan.examine.giftpackage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over the given fragments, page i being fragments.get(i).
 */
public class GiftPackageFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public GiftPackageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
