// Stand-in for SmartTable (com.bin.david.form, huangyanbin): the columns a table draws.
package com.bin.david.form.data.table;

import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.List;

public class TableData<T> {
    private final String tableName;
    private final List<Column<T>> columns;
    private List<CellRange> userCellRange = new ArrayList<>();
    private int minWidth;

    public TableData(String tableName, List<Column<T>> columns) {
        this.tableName = tableName;
        this.columns = columns;
    }

    public List<Column<T>> getColumns() { return columns; }
    public List<CellRange> getUserCellRange() { return userCellRange; }
    public void setUserCellRange(List<CellRange> userCellRange) { this.userCellRange = userCellRange; }
    public int getMinWidth() { return minWidth; }
    public void setMinWidth(int minWidth) { this.minWidth = minWidth; }

    /** Number of rows: the longest column. */
    public int getLineSize() {
        int size = 0;
        for (Column<T> column : columns) size = Math.max(size, column.getDatas().size());
        return size;
    }
}
