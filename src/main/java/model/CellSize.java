package model;

/**
 * A cell size as the size dialog gives it: (column width in characters, row height in points).
 */
public class CellSize {
    final float columnWidth;
    final float rowHeight;

    public CellSize(float columnWidth, float rowHeight) {
        this.columnWidth = columnWidth;
        this.rowHeight = rowHeight;
    }

    public float getColumnWidth() {
        return columnWidth;
    }

    public float getRowHeight() {
        return rowHeight;
    }
}
