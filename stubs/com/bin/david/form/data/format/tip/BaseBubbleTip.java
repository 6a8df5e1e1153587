// Stand-in for SmartTable (com.bin.david.form, huangyanbin): a bubble with a pointer drawn above a cell.
package com.bin.david.form.data.format.tip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bin.david.form.data.style.FontStyle;

public abstract class BaseBubbleTip<C, S> implements ITip<C, S> {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final FontStyle fontStyle;
    private final Drawable background, triangle;
    private final int padding;

    public BaseBubbleTip(Context context, int backgroundDrawableID, int triangleDrawableID, FontStyle fontStyle) {
        this.fontStyle = fontStyle;
        this.background = context.getDrawable(backgroundDrawableID).mutate();
        this.triangle = context.getDrawable(triangleDrawableID).mutate();
        this.padding = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public void setColorFilter(int color) {
        background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        triangle.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setAlpha(float alpha) {
        background.setAlpha((int) (alpha * 255));
        triangle.setAlpha((int) (alpha * 255));
    }

    /** Width and height of the formatted content. */
    protected abstract int getTextWidth(S content);

    protected abstract int getTextHeight(S content);

    protected abstract void drawText(Canvas canvas, Rect textRect, S content);

    @Override
    public void drawTip(Canvas canvas, float x, float y, Rect rect, C content, int position) {
        S text = format(content, position);
        fontStyle.fillPaint(paint, 1);
        int w = getTextWidth(text) + 2 * padding, h = getTextHeight(text) + 2 * padding;
        int top = (int) y - h - padding;
        Rect box = new Rect((int) x - w / 2, top, (int) x + w / 2, top + h);
        background.setBounds(box);
        background.draw(canvas);
        triangle.setBounds((int) x - padding / 2, box.bottom, (int) x + padding / 2, box.bottom + padding);
        triangle.draw(canvas);
        box.inset(padding, padding);
        drawText(canvas, box, text);
    }
}
