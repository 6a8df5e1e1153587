// Stand-in for SmartTable (com.bin.david.form, huangyanbin): a bubble tip showing several lines of text.
package com.bin.david.form.data.format.tip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.data.style.FontStyle;

public abstract class MultiLineBubbleTip<C> extends BaseBubbleTip<C, String[]> {

    public MultiLineBubbleTip(Context context, int backgroundDrawableID, int triangleDrawableID, FontStyle fontStyle) {
        super(context, backgroundDrawableID, triangleDrawableID, fontStyle);
    }

    @Override
    protected int getTextWidth(String[] lines) {
        float width = 0;
        for (String line : lines) width = Math.max(width, paint.measureText(line));
        return (int) width;
    }

    @Override
    protected int getTextHeight(String[] lines) {
        return (int) (lines.length * paint.getFontSpacing());
    }

    @Override
    protected void drawText(Canvas canvas, Rect textRect, String[] lines) {
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], textRect.left, textRect.top + i * paint.getFontSpacing() - paint.getFontMetrics().ascent, paint);
        }
    }
}
