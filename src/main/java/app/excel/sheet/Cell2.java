/*
 * Keeps one cell's layout, style, text and image in package-visible fields, and defines how these
 * are copied when cells are duplicated or reset. Copying comes in layers: copyStyleTo moves
 * formatting and optionally size, copyTextTo moves the shown text and raw value, and images are
 * shared by reference. clone and the static list helpers combine these layers, and the list
 * helpers pair cells by index. Text, raw value, vertical alignment and borders get defaults lazily
 * in their getters, but the two colors have none. A cell therefore needs resetStyle or explicit
 * color setters before any style copy.
 */
package app.excel.sheet;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import max.main.BaseModel;
import excel.util.ExcelSheetUtils;
import max.main.AppContext;
import style.CellAlign;

/**
 * One spreadsheet cell: position, style, shown text, raw value, image and size.
 */
public class Cell2 extends BaseModel {

    /**
     * Null is allowed here, and resetStyle sets it. verticalAlign differs: it falls back to
     * CENTER.
     */
    Paint.Align textAlign;

    ColorValue backgroundColor;

    boolean wrapText;

    int fontSize;

    ColorValue textColor;

    int columnIndex;

    CellAlign verticalAlign;

    boolean underline;

    boolean italic;

    boolean bold;

    String text;

    /**
     * Starts at 0. resetStyle and the style copies leave it alone; only clone carries it over.
     */
    int dataFormat = 0;

    int rowIndex;

    /**
     * Size is stored in every cell rather than once per column or row, and Sheet2 writes it across
     * a whole row or column.
     */
    float columnWidth;

    float rowHeight;

    /**
     * Shared between cells, not duplicated, by clone and copyAllImages. clearImage sets it to
     * null.
     */
    Bitmap image;

    String realValue;

    CellBorders border;

    public Cell2(AppContext context) {
        super(context);
    }

    /**
     * Builds a new list in the same order, with each cell made by clone. A null list throws, and
     * every source cell needs its colors set, because clone goes through copyTo.
     */
    public static List<Cell2> cloneAll(List<Cell2> cells) {
        List<Cell2> cells2 = new ArrayList<>();

        for (Cell2 cell: cells) {
            cells2.add(cell.clone());
        }

        return cells2;
    }

    /**
     * If either list is null or the sizes differ, nothing is copied and no error is raised.
     */
    public static void copyAllImages(List<Cell2> cells, List<Cell2> cells2) {
        if (cells != null && cells2 != null) {
            if (cells.size() == cells2.size()) {
                for (int i = 0; i < cells.size(); i++) {
                    Cell2 c1 = cells.get(i);

                    Cell2 c2 = cells2.get(i);

                    c2.setImage(c1.getImage());
                }
            }
        }
    }

    /**
     * Uses the same pairing rule as copyAllImages and copies style and size only, not text, image
     * or position.
     */
    public static void copyAllTo(List<Cell2> cells, List<Cell2> cells2) {
        if (cells != null && cells2 != null) {
            if (cells.size() == cells2.size()) {
                for (int i = 0; i < cells.size(); i++) {
                    Cell2 c1 = cells.get(i);

                    Cell2 c2 = cells2.get(i);

                    c1.copyTo(c2);
                }
            }
        }
    }

    /**
     * Copies style and size first, then text and raw value, then image. The targets keep their own
     * position and data format.
     */
    public static void copyAllAttributes(List<Cell2> cells, List<Cell2> cells2) {
        Cell2.copyAllTo(cells, cells2);

        Cell2.copyAllText(cells, cells2);

        Cell2.copyAllImages(cells, cells2);
    }

    public static void copyAllText(List<Cell2> cells, List<Cell2> cells2) {
        if (cells != null && cells2 != null) {
            if (cells.size() == cells2.size()) {
                for (int i = 0; i < cells.size(); i++) {
                    Cell2 c1 = cells.get(i);

                    Cell2 c2 = cells2.get(i);

                    c1.copyTextTo(c2);
                }
            }
        }
    }

    /**
     * Stores CENTER in place of null on first read, so copyStyleTo never passes a null vertical
     * alignment to the target.
     */
    public CellAlign getVerticalAlign() {
        if (verticalAlign == null) {
            verticalAlign = CellAlign.CENTER;
        }
        return verticalAlign;
    }

    public float getColumnWidth() {
        return columnWidth;
    }

    /**
     * Looks only at text and raw value, so a cell with just an image or style counts as blank.
     */
    public boolean isBlank() {
        return max().util().str().isEmpty(text) && max().util().str().isEmpty(realValue);
    }

    public boolean getBold() {
        return bold;
    }

    public boolean getItalic() {
        return italic;
    }

    public boolean getUnderline() {
        return underline;
    }

    public boolean getWrapText() {
        return wrapText;
    }

    public void setTextAlign(Paint.Align align) {
        textAlign = align;
    }

    public void setBackgroundColor(ColorValue backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setDataFormat(int dataFormat) {
        this.dataFormat = dataFormat;
    }

    public void setRowHeight(float rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setRealValue(String realValue) {
        this.realValue = realValue;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setBorder(CellBorders border) {
        this.border = border;
    }

    public void setTextColor(ColorValue color) {
        this.textColor = color;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Null maps to CENTER, so resetStyle's setVerticalAlign(null) leaves the cell at CENTER.
     */
    public void setVerticalAlign(CellAlign align) {
        verticalAlign = align;

        if (verticalAlign == null) {
            verticalAlign = CellAlign.CENTER;
        }
    }

    public void setColumnWidth(float columnWidth) {
        this.columnWidth = columnWidth;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    /**
     * Position, size and data format survive. Only style, text, raw value and image are reset.
     */
    public void reset() {
        resetStyle();

        clearText();

        clearImage();
    }

    /**
     * Returns a new one-element list that holds this same cell, not a copy.
     */
    public List<Cell2> asList() {
        List<Cell2> cells = new ArrayList<>();

        cells.add(this);

        return cells;
    }

    /**
     * Stores empty strings rather than null.
     */
    public void clearText() {
        setText("");

        setRealValue("");
    }

    public void clearImage() {
        setImage(null);
    }

    /**
     * Sets font 11, auto colors and fresh borders. Position, column width, row height and data
     * format are left as they are.
     */
    public void resetStyle() {
        setFontSize(11);

        setTextColor(ColorValue.ofAuto());

        setWrapText(false);

        setBackgroundColor(ColorValue.ofAuto());

        setTextAlign(null);

        setVerticalAlign(null);

        setUnderline(false);

        setItalic(false);

        setBold(false);

        setBorder(new CellBorders());
    }

    @Override
    public Cell2 clone() {
        // Position, data format and image are copied directly, and the image is shared. copyTo
        // below also copies column width and row height, because it includes size.
        Cell2 d = new Cell2(max());

        d.setColumnIndex(getColumnIndex());

        d.setRowIndex(getRowIndex());

        d.setColumnWidth(getColumnWidth());

        d.setRowHeight(getRowHeight());

        d.setDataFormat(getDataFormat());

        d.setImage(getImage());

        this.copyTo(d);

        this.copyTextTo(d);

        return d;
    }

    /**
     * Returns the target, so calls can be chained.
     */
    public Cell2 copyTo(Cell2 cell) {
        return copyStyleTo(cell, true);
    }

    /**
     * Background and text colors are read without a null check, so both must be set first, for
     * example by resetStyle. A freshly built cell has neither. Colors and borders are cloned so
     * the target can be edited on its own. With includeSize false the target keeps its own column
     * width and row height. The position is not copied.
     */
    public Cell2 copyStyleTo(Cell2 cell, boolean includeSize) {
        cell.setFontSize(getFontSize());

        cell.setBackgroundColor(getBackgroundColor().clone());

        cell.setTextColor(getTextColor().clone());

        cell.setWrapText(getWrapText());

        cell.setTextAlign(getTextAlign());

        cell.setVerticalAlign(getVerticalAlign());

        cell.setUnderline(getUnderline());

        cell.setItalic(getItalic());

        cell.setBold(getBold());

        if (includeSize) {
            cell.setColumnWidth(getColumnWidth());

            cell.setRowHeight(getRowHeight());
        }

        cell.setBorder(getBorder().clone());

        return cell;
    }

    /**
     * The getters used here turn null into an empty string, so the target never receives null.
     */
    public void copyTextTo(Cell2 cell) {
        cell.setText(getText());

        cell.setRealValue(getRealValue());
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public ColorValue getBackgroundColor() {
        return backgroundColor;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getDataFormat() {
        return dataFormat;
    }

    public float getRowHeight() {
        return rowHeight;
    }

    public Bitmap getImage() {
        return image;
    }

    // A default size is snapped to the text's line count when it falls outside that range.
    public float getDisplayRowHeight() {
        // Only a height of exactly 14.25 is adjusted; any other height, or text counted as fewer
        // than one line, is returned unchanged. For example, font 11 gives a line height of 15,
        // and two lines give the range 30 to 37.5: 14.25 is below 30, so 30 is returned. With font
        // 8 and one line the range is 12 to 18, and 14.25 fits inside it, so 14.25 is kept.
        int lines = ExcelSheetUtils.countLines(getText());

        int lineHeight = getFontSize() + 4;

        if (getRowHeight() == 14.25f
                && lines >= 1) {

                if (getRowHeight() < (lineHeight * lines)
                        || getRowHeight() > (lineHeight * (lines + 0.5d))) {

                return lineHeight * lines;
            }
        }

        return getRowHeight();
    }

    /**
     * Replaces null with an empty string and stores it, so callers never see null.
     */
    public String getRealValue() {
        if (realValue == null) {
            realValue = "";
        }

        return realValue;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * Creates default borders on first read. This lets copyStyleTo clone the borders of a fresh
     * cell without a null check.
     */
    public CellBorders getBorder() {
        if (border == null) {
            border = new CellBorders();
        }
        return border;
    }

    public ColorValue getTextColor() {
        return textColor;
    }

    public String getText() {
        if (text == null) {
            text = "";
        }

        return text;
    }
}
