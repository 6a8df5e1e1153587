// Stand-in for SmartTable (com.bin.david.form, huangyanbin): draws a cell's bitmap, or its text when it has none.
package com.bin.david.form.data.format.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;

public abstract class BitmapDrawFormat<T> extends TextDrawFormat<T> {
    private final int imageWidth, imageHeight;
    private final Rect src = new Rect();

    public BitmapDrawFormat(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    protected abstract Bitmap getBitmap(T t, String value, int position);

    @Override
    public int measureWidth(Column<T> column, int position, TableConfig config) {
        return Math.max(imageWidth, super.measureWidth(column, position, config));
    }

    @Override
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        return Math.max(imageHeight, super.measureHeight(column, position, config));
    }

    @Override
    public void draw(Canvas c, Rect rect, CellInfo<T> cellInfo, TableConfig config) {
        Bitmap bitmap = getBitmap(cellInfo.data, cellInfo.value, cellInfo.row);
        if (bitmap == null) {
            super.draw(c, rect, cellInfo, config);
            return;
        }
        src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        c.drawBitmap(bitmap, src, rect, config.getPaint());
    }
}
