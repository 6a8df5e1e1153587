// Stand-in for SmartChart (com.daivd.chart, huangyanbin): a text style.
package com.daivd.chart.data.style;

import android.content.Context;
import android.graphics.Paint;

public class FontStyle {
    private static float defaultTextSize = 30;
    private float textSize = -1;
    private int textColor = 0xFF666666;

    public static void setDefaultTextSpSize(Context context, int sp) {
        defaultTextSize = sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public FontStyle setTextColor(int textColor) { this.textColor = textColor; return this; }

    public FontStyle setTextSpSize(Context context, int sp) {
        textSize = sp * context.getResources().getDisplayMetrics().scaledDensity;
        return this;
    }

    public Paint fillPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(textColor);
        paint.setTextSize(textSize < 0 ? defaultTextSize : textSize);
        return paint;
    }
}
