// Stand-in for SmartTable (com.bin.david.form, huangyanbin): a hook that paints over the finished table.
package com.bin.david.form.data.format.selected;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;

public interface IDrawOver {
    void draw(Canvas c, Rect tableRect, Rect showRect, TableConfig config);
}
