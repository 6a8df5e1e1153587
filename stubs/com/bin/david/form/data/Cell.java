// Stand-in for SmartTable (com.bin.david.form, huangyanbin): the position of a selected cell.
package com.bin.david.form.data;

public class Cell {
    public int col;
    public int row;

    public Cell(int col, int row) {
        this.col = col;
        this.row = row;
    }
}
