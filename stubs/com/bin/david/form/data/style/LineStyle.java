// Stand-in for SmartTable (com.bin.david.form, huangyanbin): a line style.
package com.bin.david.form.data.style;

import android.graphics.Paint;

public class LineStyle {
    private int color = 0xFFD8D8D8;

    public LineStyle setColor(int color) { this.color = color; return this; }

    /** Prepares the paint for one-pixel lines. */
    public Paint fillPaint(Paint paint) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setPathEffect(null);
        return paint;
    }
}
