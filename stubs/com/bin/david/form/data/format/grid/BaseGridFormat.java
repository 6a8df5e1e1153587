// Stand-in for SmartTable (com.bin.david.form, huangyanbin): draws extra lines on a cell after the table's own grid.
package com.bin.david.form.data.format.grid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.data.CellInfo;

public class BaseGridFormat {

    /** The table has drawn the cell's light grid lines already; subclasses add borders. */
    public void drawContentGrid(Canvas c, int col, int row, Rect rect, CellInfo cellInfo, Paint paint) {
    }
}
