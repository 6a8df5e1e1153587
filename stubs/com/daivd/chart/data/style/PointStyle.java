// Stand-in for SmartChart (com.daivd.chart, huangyanbin): how the points of a line are drawn.
package com.daivd.chart.data.style;

import android.graphics.Canvas;
import android.graphics.Paint;

public class PointStyle {
    public static final int CIRCLE = 0, SQUARE = 1;
    private int shape = CIRCLE;
    private float radius = 6;

    public void setShape(int shape) { this.shape = shape; }

    public void draw(Canvas canvas, float x, float y, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        if (shape == SQUARE) canvas.drawRect(x - radius, y - radius, x + radius, y + radius, paint);
        else canvas.drawCircle(x, y, radius, paint);
    }
}
