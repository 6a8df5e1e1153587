/*
 * Inflates view_custom_loading into itself, binds pb_loading and makes its own background
 * transparent.
 */
package com.mimevan.excel.app.view.main;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mimevan.excel.R;

import max.main.ViewElement;

public class CustomLoadingView extends RelativeLayout {
    ViewElement pb_loading;

    ViewElement viewHelper;

    public CustomLoadingView(Context context) {
        super(context);

        viewHelper = new ViewElement(this);

        viewHelper.layoutInflateResId(R.layout.view_custom_loading, viewHelper);

        // Binding runs after inflation so that pb_loading can be found in the inflated layout.
        viewHelper.binder(this);

        RelativeLayout viewById = viewHelper.toView(RelativeLayout.class);

        // 0x00000000 is zero alpha, which makes the background fully transparent.
        viewById.setBackgroundColor(0x00000000);
    }
}
