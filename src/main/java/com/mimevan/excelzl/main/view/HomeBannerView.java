/*
 * Inflates view_home_banner into this LinearLayout through an AppElement and binds that element to
 * the view. The single constructor takes attributes, so the view is built from XML.
 */
package com.mimevan.excelzl.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mimevan.excelzl.R;
import com.mimevan.excelzl.ui.AppElement;

public class HomeBannerView extends LinearLayout {

    AppElement bannerElement;
    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.bannerElement = new AppElement(this);
        this.bannerElement.layoutInflateResId(R.layout.view_home_banner, this.bannerElement);
        this.bannerElement.binder(this);
    }
}
