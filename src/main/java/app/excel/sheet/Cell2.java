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
 * One spreadsheet cell: style, text, comment, image, span and size.
 */
public class Cell2 extends BaseModel {

    Paint.Align textAlign;

    ColorValue borderColor;

    boolean bold;

    int fontSize;

    ColorValue backgroundColor;

    int textColor;

    CellAlign verticalAlign;

    boolean underline;

    boolean shrinkToFit;

    boolean hidden;

    String text;

    int rowSpan = 0;

    int columnSpan;

    float padding;

    float width;

    Bitmap image;

    String comment;

    CellBorders border;

    public Cell2(AppContext context) {
        super(context);
    }

    /**
     * The list and its elements must not be null. Each cell is cloned, but bitmaps are shared with
     * the originals.
     */
    public static List<Cell2> cloneAll(List<Cell2> cells) {
        List<Cell2> cells2 = new ArrayList<>();

        for (Cell2 cell: cells) {
            cells2.add(cell.clone());
        }

        return cells2;
    }

    /**
     * Pairs cells by index; the first list is the source. Nothing happens if either list is null
     * or the sizes differ. Bitmaps are shared, not copied.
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
     * The first list is the source and the second the target; style and size are copied. Null or
     * mismatched lists are left untouched.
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
     * Copies style, then text, then images. Each step applies the same null and size guard.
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

    public CellAlign getVerticalAlign() {
        if (verticalAlign == null) {
            verticalAlign = CellAlign.CENTER;
        }
        return verticalAlign;
    }

    public float getPadding() {
        return padding;
    }

    /**
     * Looks only at text and comment, so a cell with just an image or style counts as blank.
     */
    public boolean isBlank() {
        return max().util().str().isEmpty(text) && max().util().str().isEmpty(comment);
    }

    public boolean getHidden() {
        return hidden;
    }

    public boolean getShrinkToFit() {
        return shrinkToFit;
    }

    public boolean getUnderline() {
        return underline;
    }

    public boolean getBold() {
        return bold;
    }

    public void setTextAlign(Paint.Align align) {
        textAlign = align;
    }

    public void setBorderColor(ColorValue borderColor) {
        this.borderColor = borderColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public void setBorder(CellBorders border) {
        this.border = border;
    }

    public void setBackgroundColor(ColorValue color) {
        this.backgroundColor = color;
    }

    public void setShrinkToFit(boolean shrinkToFit) {
        this.shrinkToFit = shrinkToFit;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Null becomes CENTER, so vertical alignment never reads back null.
     */
    public void setVerticalAlign(CellAlign align) {
        verticalAlign = align;

        if (verticalAlign == null) {
            verticalAlign = CellAlign.CENTER;
        }
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void reset() {
        resetStyle();

        clearText();

        clearImage();
    }

    /**
     * Returns a new mutable list holding this cell itself, not a copy.
     */
    public List<Cell2> asList() {
        List<Cell2> cells = new ArrayList<>();

        cells.add(this);

        return cells;
    }

    public void clearText() {
        setText("");

        setComment("");
    }

    public void clearImage() {
        setImage(null);
    }

    /**
     * Sets font 11, auto colors and fresh borders. Text color, padding, width and spans are left
     * as they are.
     */
    public void resetStyle() {
        setFontSize(11);

        setBackgroundColor(ColorValue.ofAuto());

        setBold(false);

        setBorderColor(ColorValue.ofAuto());

        setTextAlign(null);

        setVerticalAlign(null);

        setUnderline(false);

        setShrinkToFit(false);

        setHidden(false);

        setBorder(new CellBorders());
    }

    @Override
    public Cell2 clone() {
        // Text color, spans and image are copied directly, and the image is shared. copyTo below
        // also copies padding and width, because it includes size.
        Cell2 d = new Cell2(max());

        d.setTextColor(getTextColor());

        d.setColumnSpan(getColumnSpan());

        d.setPadding(getPadding());

        d.setWidth(getWidth());

        d.setRowSpan(getRowSpan());

        d.setImage(getImage());

        this.copyTo(d);

        this.copyTextTo(d);

        return d;
    }

    public Cell2 copyTo(Cell2 cell) {
        return copyStyleTo(cell, true);
    }

    /**
     * Border and background colors are read without a null check, so both must be set first, for
     * example by resetStyle. A freshly built cell has neither. Colors and borders are cloned so
     * the target can be edited on its own. With includeSize false the target keeps its own padding
     * and width. Text color is not copied.
     */
    public Cell2 copyStyleTo(Cell2 cell, boolean includeSize) {
        cell.setFontSize(getFontSize());

        cell.setBorderColor(getBorderColor().clone());

        cell.setBackgroundColor(getBackgroundColor().clone());

        cell.setBold(getBold());

        cell.setTextAlign(getTextAlign());

        cell.setVerticalAlign(getVerticalAlign());

        cell.setUnderline(getUnderline());

        cell.setShrinkToFit(getShrinkToFit());

        cell.setHidden(getHidden());

        if (includeSize) {
            cell.setPadding(getPadding());

            cell.setWidth(getWidth());
        }

        cell.setBorder(getBorder().clone());

        return cell;
    }

    public void copyTextTo(Cell2 cell) {
        cell.setText(getText());

        cell.setComment(getComment());
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public ColorValue getBorderColor() {
        return borderColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public float getWidth() {
        return width;
    }

    public Bitmap getImage() {
        return image;
    }

    // A default size is snapped to the text's line count when it falls outside that range.
    public float getDisplayWidth() {
        int lines = ExcelSheetUtils.countLines(getText());

        int lineHeight = getFontSize() + 4;

        // Only the exact value 14.25 triggers snapping. Example: font 11 and 2 lines give
        // lineHeight 15 and an allowed range of 30 to 37.5. 14.25 is below 30, so 30 is returned.
        if (getWidth() == 14.25f
                && lines >= 1) {

                if (getWidth() < (lineHeight * lines)
                        || getWidth() > (lineHeight * (lines + 0.5d))) {

                return lineHeight * lines;
            }
        }

        return getWidth();
    }

    /**
     * Null is replaced by an empty string and stored, so this getter never returns null.
     */
    public String getComment() {
        if (comment == null) {
            comment = "";
        }

        return comment;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    /**
     * Creates the border object on first access and keeps it.
     */
    public CellBorders getBorder() {
        if (border == null) {
            border = new CellBorders();
        }
        return border;
    }

    public ColorValue getBackgroundColor() {
        return backgroundColor;
    }

    public String getText() {
        if (text == null) {
            text = "";
        }

        return text;
    }
}
