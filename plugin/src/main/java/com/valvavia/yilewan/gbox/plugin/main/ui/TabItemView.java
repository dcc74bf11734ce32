/*
 * Builds one tab cell from the view_tab_item layout, with a label and an icon whose selected state
 * is switched together. The one-argument constructor inflates straight into this view and makes it
 * a vertical, centred, full-width row; the four-argument one inflates a separate root, adds it as
 * a child, then applies icon, text and selection. Each setter returns this so calls can chain.
 */
package com.valvavia.yilewan.gbox.plugin.main.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;

public class TabItemView extends LinearLayout {


    TextView textView;
    ImageView iconView;

    public TabItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_item, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        textView = (TextView) findViewById(R.id.tab_text);
        iconView = (ImageView) findViewById(R.id.tab_icon);
    }

    @SuppressLint("InflateParams")
    public TabItemView(Context context, String text, int icon, boolean isSelected) {
        super(context);
        // Inflated without a parent, so the layout's root parameters are not applied; the view is
        // then added with default child parameters.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_item, null);
        addView(rootView);
        textView = (TextView) findViewById(R.id.tab_text);
        iconView = (ImageView) findViewById(R.id.tab_icon);
        setIcon(icon).setText(text).setSelectedState(isSelected);
    }


    public TabItemView setText(String str) {
        textView.setText(str);
        return this;
    }

    public TabItemView setIcon(int icon) {
        iconView.setImageResource(icon);
        return this;
    }

    public TabItemView setSelectedState(boolean isSelected) {
        // Both children get the flag so selector drawables and colour lists switch in step.
        textView.setSelected(isSelected);
        iconView.setSelected(isSelected);
        return this;
    }

}
