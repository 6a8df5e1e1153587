// Stand-in for SmartTable (com.bin.david.form, huangyanbin): measures and draws the content of a cell.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;

public interface IDrawFormat<T> {
    /** Width in pixels at zoom 1. */
    int measureWidth(Column<T> column, int position, TableConfig config);

    /** Height in pixels at zoom 1. */
    int measureHeight(Column<T> column, int position, TableConfig config);

    void draw(Canvas c, Rect rect, CellInfo<T> cellInfo, TableConfig config);
}
