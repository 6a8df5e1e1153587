/*
 * Adapts SmartTable's bitmap draw format to spreadsheet cells: each measure or paint call takes
 * the cell from the column data or CellInfo and asks the SmartExcelManager for its size or style.
 * Sizes from the manager are scaled by screen density, and text size also by the table zoom. The
 * class stays abstract, so a subclass supplies what BitmapDrawFormat leaves abstract.
 */
package excel.util;

import android.content.res.Resources;
import android.graphics.Paint;

import app.excel.sheet.Cell2;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.draw.BitmapDrawFormat;
import com.mimevan.excel.manager.main.ui.SmartExcelManager;

import style.CellAlign;

/**
 * Draw format of the spreadsheet grid: row heights, column widths and the text style come from the
 * sheet's cells through the manager; a cell with a picture shows the picture instead of its text.
 */
public abstract class ImageCellProvider<T extends Cell2> extends BitmapDrawFormat<T> {
    private final SmartExcelManager manager;

    public ImageCellProvider(SmartExcelManager manager, int imageSize) {
        // Image width and height are both imageSize, so pictures are drawn in a square box.
        super(imageSize, imageSize);
        this.manager = manager;
    }

    private static int dp(float value) {
        // Uses the system display metrics rather than a Context; e.g. 41 at density 2.75 gives
        // 112.75, truncated to 112 by the cast.
        return (int) (value * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public int measureWidth(Column<T> column, int position, TableConfig config) {
        T cell = column.getDatas().get(position);
        // A null entry in the column data measures 0, and the same rule holds for the height
        // below.
        return cell == null ? 0 : dp(manager.getColumnWidthInPixels(cell));
    }

    @Override
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        T cell = column.getDatas().get(position);
        return cell == null ? 0 : dp(manager.getRowHeightInPixels(cell));
    }

    @Override
    public void setTextPaint(TableConfig config, CellInfo<T> cellInfo, Paint paint) {
        // The base style is applied first so the manager's values below override it.
        super.setTextPaint(config, cellInfo, paint);
        T cell = cellInfo.data;
        paint.setTextAlign(manager.getAlign(cell));
        // Font size times scaledDensity follows the user's font scale; e.g. 11 × 3.0 × zoom 1.0
        // gives 33 px.
        paint.setTextSize(manager.getFontSize(cell) * Resources.getSystem().getDisplayMetrics().scaledDensity * config.getZoom());
        paint.setColor(manager.getTextColor(cell));
        paint.setFakeBoldText(manager.getFontBold(cell));
        paint.setUnderlineText(manager.getTextUnderline(cell));
        // Italic is drawn as skewed text.
        paint.setTextSkewX(manager.getTextItalic(cell) ? -0.25f : 0);
    }

    @Override
    protected int getVerticalGravity(CellInfo<T> cellInfo) {
        CellAlign align = manager.getVerticalAlign(cellInfo.data);
        // TOP maps to 0 and BOTTOM to 2; any other value, null included, falls to 1.
        return align == CellAlign.TOP ? 0 : align == CellAlign.BOTTOM ? 2 : 1;
    }
}
