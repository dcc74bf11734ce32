/*
 * Lets the user type a keyword and run a search from either the button or the keyboard's search
 * key. The button's label decides whether it searches or closes the screen. initUi finds the
 * views, and then bindEvent attaches the listeners. The text watcher flips the label as the box
 * fills or empties. Every search path calls search and then hides the keyboard. The view model is
 * fetched later, in onActivityCreated, after the view exists.
 */
package com.valvavia.yilewan.gbox.plugin.search.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.utils.android.library.misc.ToastUtil;

/**
 * Search screen whose single button switches between "取消", which closes the activity, and "搜索",
 * which runs the search.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onActivityCreated, so it is still null while onCreateView runs.
     */
    private SearchViewModel mViewModel;
    private RecyclerView listView;
    private EditText keywodsEt;
    private TextView searchTv;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        // initUi must run first, because bindEvent calls methods on searchTv and keywodsEt, which
        // are null until initUi assigns them.
        initUi(view);
        bindEvent();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
    }

    private void initUi(View view) {
        listView=view.findViewById(R.id.list_view);
        keywodsEt=view.findViewById(R.id.search_value);
        searchTv=view.findViewById(R.id.search_btn);
        // The button starts as cancel, because the box starts empty.
        searchTv.setText("取消");
        // The action id given here is IME_ACTION_SEARCH, the same id onEditorAction checks, so the
        // labelled key reaches the search branch.
        keywodsEt.setImeActionLabel("搜索",EditorInfo.IME_ACTION_SEARCH);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_btn:
                // The button's action is chosen by its current label, not by the box's contents.
                if ("搜索".equals(searchTv.getText().toString())){
                    search(keywodsEt.getText().toString());
                    // The clicked button shares the window of the edit box, so its window token is
                    // enough to close the keyboard.
                    hidSoftwareKeyborads(view);
                }else {
                    // getActivity returns null once the fragment is detached, so the check skips
                    // finish in that state.
                    if (getActivity()!=null){
                        getActivity().finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void bindEvent(){
        // The fragment itself is the click listener, and onClick tells views apart by id.
        searchTv.setOnClickListener(this);
        keywodsEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // The keyboard's search key always searches, whatever the button label; returning
                // true consumes the action.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                            search(keywodsEt.getText().toString());
                            hidSoftwareKeyborads(view);
                            handled=true;
                }

                return handled;
            }
        });

        keywodsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing switches the label to search; clearing the text switches it back to cancel.
                if (!TextUtils.isEmpty(charSequence)){
                    searchTv.setText("搜索");
                }else {
                    searchTv.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void hidSoftwareKeyborads(View v){
        // Flags 0 hides the keyboard however it was opened.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),
                0);
    }

    /**
     * Only shows the keyword in a toast, then resets the button to cancel.
     */
    private void search(String keywods){
        ToastUtil.show(getContext(),"搜索:"+keywods);
        // The text stays, so the next tap closes the screen instead of repeating the search.
        // Example: typing "abc" sets 搜索, a tap shows "搜索:abc" and sets 取消, a second tap finishes
        // the activity, and typing again sets 搜索 back.
        searchTv.setText("取消");

    }

}
