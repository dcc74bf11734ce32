/*
 * Fragment that lays out alternative login entries (WeChat, QQ, account and SMS code) and reveals
 * only the ones asked for. newInstance copies the given LoginType values into a fresh array and
 * stores it in a plain field. onViewCreated then sets to VISIBLE either all four entries, when no
 * list was set, or only those matching the list. No entry is ever hidden here, so unlisted entries
 * keep the visibility their layout declares. The list is not put into fragment arguments, so a
 * fragment the system recreates has a null list and shows all four.
 */
package com.valvavia.yilewan.gbox.plugin.login.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginType;

public class OtherLoginFragment extends Fragment {

    LinearLayout wxLayout;
    LinearLayout qqLayout;
    LinearLayout yilewanLayout;
    LinearLayout authCodeLayout;
    LinearLayout containerLayout;

    private LoginType[] loginTypeList;


    /**
     * Copying into a new array means later changes to the caller's array do not reach the
     * fragment. newInstance(LoginType.QQ, LoginType.WX) shows only QQ and WeChat, while a call
     * with no arguments stores an empty, non-null array and shows none.
     */
    public static OtherLoginFragment newInstance(LoginType... loginTypes) {

        OtherLoginFragment fragment = new OtherLoginFragment();
        LoginType[] loginTypeTmp = new LoginType[loginTypes.length];
        for (int i = 0; i < loginTypes.length; i++) {
            loginTypeTmp[i] = loginTypes[i];
        }
        fragment.setLoginTypeList(loginTypeTmp);

        return fragment;
    }

    /**
     * Stores the reference as given. It only takes effect if called before onViewCreated, since
     * the list is read only there.
     */
    public void setLoginTypeList(LoginType[] loginTypeList) {
        this.loginTypeList = loginTypeList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_other_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wxLayout = (LinearLayout) view.findViewById(R.id.other_login_wx_layout);
        qqLayout = (LinearLayout) view.findViewById(R.id.other_login_qq_layout);
        yilewanLayout = (LinearLayout) view.findViewById(R.id.other_login_yilewan_layout);
        authCodeLayout = (LinearLayout) view.findViewById(R.id.other_login_phone_layout);
        containerLayout = (LinearLayout) view.findViewById(R.id.other_container_layout);
        if (loginTypeList == null) {
            wxLayout.setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.VISIBLE);
            yilewanLayout.setVisibility(View.VISIBLE);
            authCodeLayout.setVisibility(View.VISIBLE);
        } else {
            // Each type is checked separately, so duplicates in the list are harmless and order
            // does not matter.
            for (int i = 0; i < loginTypeList.length; i++) {

                if (loginTypeList[i] == LoginType.QQ) {
                    qqLayout.setVisibility(View.VISIBLE);
                }

                if (loginTypeList[i] == LoginType.WX) {
                    wxLayout.setVisibility(View.VISIBLE);
                }
                if (loginTypeList[i] == LoginType.ACCOUND) {
                    yilewanLayout.setVisibility(View.VISIBLE);
                }

                if (loginTypeList[i] == LoginType.AUTHO_CODE) {
                    authCodeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
