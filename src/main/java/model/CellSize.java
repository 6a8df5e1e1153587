package model;

/**
 * A cell size as the size dialog gives it: (column width in characters, row height in points).
 * The engine stores the column width as a cell's padding and the row height as its width, so
 * getPadding() is the first value and getWidth() the second.
 */
public class CellSize {
    final float padding;
    final float width;

    public CellSize(float columnWidth, float rowHeight) {
        this.padding = columnWidth;
        this.width = rowHeight;
    }

    public float getPadding() {
        return padding;
    }

    public float getWidth() {
        return width;
    }
}
