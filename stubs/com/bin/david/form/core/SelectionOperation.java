// Stand-in for SmartTable (com.bin.david.form, huangyanbin): the table's current selection.
package com.bin.david.form.core;

import com.bin.david.form.data.Cell;

import java.util.ArrayList;
import java.util.List;

public class SelectionOperation {
    private final List<Cell> selectedCells = new ArrayList<>();
    private int selectedColumn, selectedRow;

    /** Every selected cell; clearing this list removes the selection from the drawing. */
    public List<Cell> getSelectedCells() { return selectedCells; }

    /** Column of the current (first) selected cell. */
    public int getSelectedColumn() { return selectedColumn; }

    /** Row of the current (first) selected cell. */
    public int getSelectedRow() { return selectedRow; }

    void select(int firstRow, int lastRow, int firstCol, int lastCol) {
        selectedCells.clear();
        for (int col = firstCol; col <= lastCol; col++) {
            for (int row = firstRow; row <= lastRow; row++) selectedCells.add(new Cell(col, row));
        }
        selectedColumn = firstCol;
        selectedRow = firstRow;
    }
}
