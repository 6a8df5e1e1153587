// Stand-in for SmartTable (com.bin.david.form, huangyanbin): a tip shown over the selected cell.
package com.bin.david.form.data.format.tip;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface ITip<C, S> {
    boolean isShowTip(C c, int position);

    S format(C c, int position);

    /** x, y: the top centre of the cell rect the tip points at. */
    void drawTip(Canvas canvas, float x, float y, Rect rect, C content, int position);
}
