/*
 * Plain LinearLayout that inflates the banner layout into itself through an ElementWrapper, then
 * binds this view. It has only the attribute constructor, so it can be created only the way XML
 * inflation does.
 */
package com.mimevan.word.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mimevan.word.R;
import com.mimevan.word.ui.ElementWrapper;

public class HomeBannerView extends LinearLayout {
    ElementWrapper banner;

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        banner  = new ElementWrapper(this);
        banner.layoutInflateResId(R.layout.view_home_banner, banner);
        banner.binder(this);
    }
}
