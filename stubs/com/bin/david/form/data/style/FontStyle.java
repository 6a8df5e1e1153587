// Stand-in for SmartTable (com.bin.david.form, huangyanbin): a text style.
package com.bin.david.form.data.style;

import android.graphics.Paint;

public class FontStyle {
    private int textSize = (int) (12 * android.content.res.Resources.getSystem().getDisplayMetrics().scaledDensity);
    private int textColor = 0xFF333333;

    public FontStyle setTextColor(int textColor) { this.textColor = textColor; return this; }

    /** Prepares the paint for text at the given zoom. */
    public void fillPaint(Paint paint, float zoom) {
        paint.setColor(textColor);
        paint.setTextSize(textSize * zoom);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);
        paint.setUnderlineText(false);
        paint.setTextSkewX(0);
    }
}
