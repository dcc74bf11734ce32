/*
 * Fragment that inflates the notice layout and, once its activity is created, gets a
 * NoticeViewModel scoped to itself.
 */
package com.valvavia.yilewan.gbox.plugin.welfare.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvavia.yilewan.gbox.plugin.R;

public class NoticeFragment extends Fragment {

    private NoticeViewModel mViewModel;

    /**
     * Factory with no arguments; the fragment needs no Bundle.
     */
    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The provider keeps one NoticeViewModel per fragment scope and returns the same instance
        // after a configuration change.
        mViewModel = ViewModelProviders.of(this).get(NoticeViewModel.class);
    }

}
