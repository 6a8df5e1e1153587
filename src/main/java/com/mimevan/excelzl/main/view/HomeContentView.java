/*
 * Shows the view_home_content layout returned by onLayout. onInit is empty, so nothing is bound or
 * wired after the layout is inflated.
 */
package com.mimevan.excelzl.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mimevan.excelzl.R;

import m.query.widget.base.MQLinearLayout;

public class HomeContentView extends MQLinearLayout {

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInit() {

    }

    @Override
    public int onLayout() {
        return R.layout.view_home_content;
    }
}
