package style;

/**
 * Vertical alignment of a cell's content.
 */
public enum CellAlign {
    TOP, CENTER, BOTTOM
}
