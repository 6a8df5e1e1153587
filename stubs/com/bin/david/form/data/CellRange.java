// Stand-in for SmartTable (com.bin.david.form, huangyanbin): a merged range of cells.
package com.bin.david.form.data;

public class CellRange {
    private final int firstRow, lastRow, firstCol, lastCol;

    public CellRange(int firstRow, int lastRow, int firstCol, int lastCol) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstCol = firstCol;
        this.lastCol = lastCol;
    }

    public int getFirstRow() { return firstRow; }
    public int getLastRow() { return lastRow; }
    public int getFirstCol() { return firstCol; }
    public int getLastCol() { return lastCol; }
}
