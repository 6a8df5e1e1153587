// Stand-in for SmartTable (com.bin.david.form, huangyanbin): draws an image in the top-left corner of the table.
package com.bin.david.form.data.format.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class LeftTopDrawFormat {
    private Drawable drawable;

    protected abstract Context getContext();

    protected abstract int getResourceID();

    /** Draws the image in the bottom-right half of the corner rect. */
    public void draw(Canvas c, Rect rect) {
        if (drawable == null) drawable = getContext().getDrawable(getResourceID());
        if (drawable == null) return;
        int size = Math.min(rect.width(), rect.height()) / 2;
        drawable.setBounds(rect.right - size - 2, rect.bottom - size - 2, rect.right - 2, rect.bottom - 2);
        drawable.draw(c);
    }
}
