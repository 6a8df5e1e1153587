/*
 * Fills this RelativeLayout from the view_custom_loading layout through an MQElement that wraps
 * it, binds that element to the view, and then clears the background.
 */
package com.mimevan.excelzl.main.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mimevan.excelzl.R;

import m.query.main.MQElement;

public class CustomLoadingView extends RelativeLayout {
    MQElement loadingElement;

    public CustomLoadingView(Context context) {
        super(context);
        this.loadingElement = new MQElement(this);
        this.loadingElement.layoutInflateResId(R.layout.view_custom_loading, this.loadingElement);
        this.loadingElement.binder(this);
        // In Android's ARGB colour ints a value of 0 is fully transparent.
        this.loadingElement.toView(RelativeLayout.class).setBackgroundColor(0);
    }
}
