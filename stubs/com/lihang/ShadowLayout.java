// Stand-in for ShadowLayout 3.x (com.lihang.ShadowLayout, lihangleo2; JitPack only): a FrameLayout
// with a rounded, shadowed background whose fill colour is set by setLayoutBackground.
package com.lihang;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(5 * density);
        setBackground(background);
        setElevation(2 * density);
    }

    public void setLayoutBackground(int color) {
        background.setColor(color);
        invalidate();
    }
}
