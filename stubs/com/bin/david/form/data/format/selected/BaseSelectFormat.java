// Stand-in for SmartTable (com.bin.david.form, huangyanbin): a tinted fill with a border around the selection.
package com.bin.david.form.data.format.selected;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;

public class BaseSelectFormat implements ISelectFormat {
    private static final int COLOR = 0xFF1E7145;

    @Override
    public void draw(Canvas c, Rect selectRect, Rect showRect, TableConfig config) {
        Paint paint = config.getPaint();
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x221E7145);
        c.drawRect(selectRect, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(COLOR);
        paint.setStrokeWidth(3 * config.getZoom());
        c.drawRect(selectRect, paint);
        paint.setStrokeWidth(1);
    }
}
