// Stand-in for SmartTable (com.bin.david.form, huangyanbin): fills a cell in the colour chosen for its value.
package com.bin.david.form.data.format.bg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class BaseCellBackgroundFormat<T> {

    public abstract int getBackGroundColor(T t);

    public void drawBackground(Canvas c, Rect rect, T t, Paint paint) {
        int color = getBackGroundColor(t);
        if (color == Color.TRANSPARENT) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        c.drawRect(rect, paint);
    }
}
