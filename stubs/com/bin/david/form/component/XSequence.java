// Stand-in for SmartTable (com.bin.david.form, huangyanbin): the column-letter header band (A, B, C ...).
package com.bin.david.form.component;

public class XSequence {
    private int height;

    /** Height in pixels at the zoom of the last layout. */
    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    /** 0 → "A", 25 → "Z", 26 → "AA". */
    public static String getLetters(int column) {
        StringBuilder letters = new StringBuilder();
        for (int n = column + 1; n > 0; n = (n - 1) / 26) letters.insert(0, (char) ('A' + (n - 1) % 26));
        return letters.toString();
    }
}
