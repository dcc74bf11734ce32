/*
 * Keeps the state for the welfare screen in lazily created LiveData. Each getter builds its value
 * on first use and then returns the same object on every later call. WelfareMainFragment observes
 * the tab list to create its tabs. Because the ViewModel survives view recreation, the same list
 * is delivered again.
 */
package com.valvavia.yilewan.gbox.plugin.welfare.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class WelfareMainViewModel extends ViewModel {

    private MutableLiveData<String> userName;
    private MutableLiveData<List<String>> tabList;

    /**
     * setValue is called from the getter, so this must run on the main thread.
     */
    public LiveData<String> getUserName() {
        if (userName == null) {
            loadUserName();
        }
        return userName;
    }

    private void loadUserName() {
        userName = new MutableLiveData<>();
        userName.setValue("张三");
    }

    public LiveData<List<String>> getTabList() {
        if (tabList == null) {
            loadTabList();
        }
        return tabList;
    }

    /**
     * The label order fixes the tab order, and it must match the page order in
     * WelfareMainFragment.updateViewPager.
     */
    private void loadTabList() {
        tabList = new MutableLiveData<>();
        List<String> list = new ArrayList<>();
        list.add("福利");
        list.add("礼包");
        tabList.setValue(list);
    }


}
