/*
 * A fragment that shows a chosen subset of alternative login entries. newInstance copies the
 * requested LoginType values into a new array and stores it through setLoginTypeList, and
 * onViewCreated makes the matching layouts visible. A null list shows every entry. The list is
 * held only in a field, not in fragment arguments, so a fragment rebuilt through the empty
 * constructor has a null list and takes the show-all branch.
 */
package com.valvavia.yilewan.examine.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.login.modle.LoginType;

public class OtherLoginFragment extends Fragment {
    LinearLayout wxLayout;
    LinearLayout yilewanLayout;
    LinearLayout authCodeLayout;
    LinearLayout containerLayout;
    LinearLayout qqLayout;
    private LoginType[] loginTypeList;

    public OtherLoginFragment() {
        // Required empty public constructor
    }


    /**
     * Copying the varargs into a new array means later changes to a caller's array do not affect
     * the fragment; newInstance() with no arguments yields an empty array, not null.
     */
    public static OtherLoginFragment newInstance(LoginType... loginType) {
        OtherLoginFragment fragment = new OtherLoginFragment();
        LoginType[] arrayType = new LoginType[loginType.length];
        for (int i = 0; i < loginType.length; i++) {
            arrayType[i] = loginType[i];
        }
        fragment.setLoginTypeList(arrayType);
        return fragment;
    }

    public void setLoginTypeList(LoginType[] loginTypeList) {
        this.loginTypeList = loginTypeList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_other_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        wxLayout = view.findViewById(R.id.other_login_wx_layout);
        qqLayout = view.findViewById(R.id.other_login_qq_layout);
        yilewanLayout = view.findViewById(R.id.other_login_yilewan_layout);
        authCodeLayout = view.findViewById(R.id.other_login_phone_layout);
        containerLayout = view.findViewById(R.id.other_container_layout);


        // An empty array skips the loop and reveals nothing, unlike null, which reveals all;
        // duplicates are harmless because setting VISIBLE twice has the same effect, and entries
        // not listed keep the visibility given by the inflated layout.
        if (loginTypeList != null) {
            for (int i = 0; i < loginTypeList.length; i++) {
                if (loginTypeList[i] == LoginType.QQ) {
                    qqLayout.setVisibility(View.VISIBLE);
                }

                if (loginTypeList[i] == LoginType.WX) {
                    qqLayout.setVisibility(View.VISIBLE);
                }

                if (loginTypeList[i] == LoginType.ACCOUND) {
                    yilewanLayout.setVisibility(View.VISIBLE);
                }

                if (loginTypeList[i] == LoginType.AUTHO_CODE) {
                    authCodeLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            wxLayout.setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.VISIBLE);
            yilewanLayout.setVisibility(View.VISIBLE);
            authCodeLayout.setVisibility(View.VISIBLE);
        }


    }


}
