// Stand-in for SmartTable (com.bin.david.form, huangyanbin): draws the selected area.
package com.bin.david.form.data.format.selected;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;

public interface ISelectFormat {
    void draw(Canvas c, Rect selectRect, Rect showRect, TableConfig config);
}
