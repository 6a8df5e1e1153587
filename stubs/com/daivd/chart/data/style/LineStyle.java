// Stand-in for SmartChart (com.daivd.chart, huangyanbin): a line style.
package com.daivd.chart.data.style;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PathEffect;

public class LineStyle {
    private float width = 2;
    private int color = 0xFF888888;
    private PathEffect effect;

    public LineStyle setColor(int color) { this.color = color; return this; }
    public LineStyle setEffect(PathEffect effect) { this.effect = effect; return this; }

    public LineStyle setWidth(Context context, int dp) {
        width = dp * context.getResources().getDisplayMetrics().density;
        return this;
    }

    public Paint fillPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(effect);
        return paint;
    }
}
