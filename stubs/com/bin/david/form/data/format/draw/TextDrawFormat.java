// Stand-in for SmartTable (com.bin.david.form, huangyanbin): draws a cell's text.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;

public class TextDrawFormat<T> implements IDrawFormat<T> {

    @Override
    public int measureWidth(Column<T> column, int position, TableConfig config) {
        Paint paint = config.getPaint();
        config.getContentStyle().fillPaint(paint, 1);
        float width = 0;
        for (String line : column.format(position).split("\n")) width = Math.max(width, paint.measureText(line));
        return (int) width + 2 * config.getHorizontalPadding();
    }

    @Override
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        Paint paint = config.getPaint();
        config.getContentStyle().fillPaint(paint, 1);
        int lines = column.format(position).split("\n").length;
        return (int) (lines * paint.getFontSpacing()) + 2 * config.getVerticalPadding();
    }

    @Override
    public void draw(Canvas c, Rect rect, CellInfo<T> cellInfo, TableConfig config) {
        Paint paint = config.getPaint();
        setTextPaint(config, cellInfo, paint);
        drawText(c, cellInfo.value, rect, paint, getVerticalGravity(cellInfo));
    }

    /** 0 = top, 1 = centre, 2 = bottom. */
    protected int getVerticalGravity(CellInfo<T> cellInfo) {
        return 1;
    }

    public void setTextPaint(TableConfig config, CellInfo<T> cellInfo, Paint paint) {
        config.getContentStyle().fillPaint(paint, config.getZoom());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Draws the lines of value inside rect; verticalGravity 0 = top, 1 = centre, 2 = bottom; paint's align places x. */
    protected void drawText(Canvas c, String value, Rect rect, Paint paint, int verticalGravity) {
        if (value == null || value.isEmpty()) return;
        String[] lines = value.split("\n");
        float lineHeight = paint.getFontSpacing();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float blockHeight = lines.length * lineHeight;
        float top = verticalGravity == 0 ? rect.top : verticalGravity == 2 ? rect.bottom - blockHeight
                : rect.centerY() - blockHeight / 2;
        float x = paint.getTextAlign() == Paint.Align.LEFT ? rect.left + 2
                : paint.getTextAlign() == Paint.Align.RIGHT ? rect.right - 2 : rect.centerX();
        c.save();
        c.clipRect(rect);
        for (int i = 0; i < lines.length; i++) {
            c.drawText(lines[i], x, top + i * lineHeight - fm.ascent, paint);
        }
        c.restore();
    }
}
