// Stand-in for SmartTable (com.bin.david.form, huangyanbin): table data from a 2-D array of columns.
package com.bin.david.form.data.table;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.draw.IDrawFormat;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayTableData<T> extends TableData<T> {

    private ArrayTableData(String tableName, List<Column<T>> columns) {
        super(tableName, columns);
    }

    /** data[column][row]; every column is drawn with drawFormat. */
    public static <T> ArrayTableData<T> create(SmartTable<T> table, String tableName, T[][] data, IDrawFormat<T> drawFormat) {
        List<Column<T>> columns = new ArrayList<>();
        for (T[] columnData : data) {
            columns.add(new Column<T>(new ArrayList<>(Arrays.asList(columnData)), drawFormat));
        }
        return new ArrayTableData<>(tableName, columns);
    }

    /** Turns rows[row][column] (rows may differ in length) into columns[column][row], padding with null. */
    @SuppressWarnings("unchecked")
    public static <T> T[][] transformColumnArray(T[][] rows) {
        int columnCount = 0;
        for (T[] row : rows) columnCount = Math.max(columnCount, row == null ? 0 : row.length);
        Class<?> type = rows.getClass().getComponentType().getComponentType();
        T[][] columns = (T[][]) Array.newInstance(type, columnCount, rows.length);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; rows[r] != null && c < rows[r].length; c++) columns[c][r] = rows[r][c];
        }
        return columns;
    }

    public void setFormat(IFormat<T> format) {
        for (Column<T> column : getColumns()) column.setFormat(format);
    }
}
