// Stand-in for SmartTable (com.bin.david.form, huangyanbin): the row-number header band (1, 2, 3 ...).
package com.bin.david.form.component;

public class YSequence {
    private int width;

    /** Width in pixels at the zoom of the last layout. */
    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }
}
