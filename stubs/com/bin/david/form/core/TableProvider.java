// Stand-in for SmartTable (com.bin.david.form, huangyanbin): lays out, draws and hit-tests the table.
package com.bin.david.form.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.component.XSequence;
import com.bin.david.form.data.Cell;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.selected.IDrawOver;
import com.bin.david.form.data.format.tip.ITip;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.matrix.MatrixHelper;

import java.util.List;

public class TableProvider<T> {
    private static final int SEQUENCE_PADDING = 10;

    private final SmartTable<T> table;
    private final SelectionOperation operation = new SelectionOperation();
    private final CellInfo<T> cellInfo = new CellInfo<>();
    private IDrawOver drawOver;
    private ITip tip;
    /** Column and row starts at zoom 1 (one entry more than columns/rows). */
    private int[] colStart = {0}, rowStart = {0};
    private CellRange[][] ranges = new CellRange[0][0];
    private int baseXSequenceHeight, baseYSequenceWidth;
    /** Layout for the current zoom, scroll and shown area, in view coordinates. */
    private int[] colX = {}, colW = {}, rowY = {}, rowH = {};
    private int xSeqH, ySeqW, headerLeft, headerTop;

    TableProvider(SmartTable<T> table) {
        this.table = table;
    }

    /** Fork: the current selection. */
    public SelectionOperation getOperation() { return operation; }

    public void setDrawOver(IDrawOver drawOver) { this.drawOver = drawOver; }

    public void setTip(ITip tip) { this.tip = tip; }

    /** Measures every column and row of the table data at zoom 1. */
    void measure() {
        TableData<T> data = table.getTableData();
        TableConfig config = table.getConfig();
        List<Column<T>> columns = data.getColumns();
        int rows = data.getLineSize();
        colStart = new int[columns.size() + 1];
        rowStart = new int[rows + 1];
        int[] heights = new int[rows];
        for (int c = 0; c < columns.size(); c++) {
            Column<T> column = columns.get(c);
            int width = data.getMinWidth();
            for (int r = 0; r < column.getDatas().size(); r++) {
                width = Math.max(width, column.getDrawFormat().measureWidth(column, r, config));
                heights[r] = Math.max(heights[r], column.getDrawFormat().measureHeight(column, r, config));
            }
            colStart[c + 1] = colStart[c] + width;
        }
        for (int r = 0; r < rows; r++) rowStart[r + 1] = rowStart[r] + heights[r];
        ranges = new CellRange[columns.size()][rows];
        for (CellRange range : data.getUserCellRange()) {
            for (int c = range.getFirstCol(); c <= range.getLastCol() && c < columns.size(); c++) {
                for (int r = range.getFirstRow(); r <= range.getLastRow() && r < rows; r++) ranges[c][r] = range;
            }
        }
        Paint paint = config.getPaint();
        config.getSequenceStyle().fillPaint(paint, 1);
        baseXSequenceHeight = (int) paint.getFontSpacing() + 2 * SEQUENCE_PADDING;
        baseYSequenceWidth = (int) paint.measureText(String.valueOf(rows)) + 2 * SEQUENCE_PADDING;
    }

    /** Keeps the scroll offset inside the table for the shown area. */
    public void clampTranslate(Rect show) {
        MatrixHelper matrix = table.getMatrixHelper();
        float zoom = matrix.getZoom();
        int maxX = (int) (baseYSequenceWidth * zoom + colStart[colStart.length - 1] * zoom) - show.width();
        int maxY = (int) (baseXSequenceHeight * zoom + rowStart[rowStart.length - 1] * zoom) - show.height();
        matrix.setTranslateX(Math.max(0, Math.min(matrix.getTranslateX(), maxX)));
        matrix.setTranslateY(Math.max(0, Math.min(matrix.getTranslateY(), maxY)));
    }

    /** Places columns and rows for the current zoom and scroll; fixed columns and rows stay pinned. */
    private void layout(Rect show) {
        MatrixHelper matrix = table.getMatrixHelper();
        TableConfig config = table.getConfig();
        float zoom = matrix.getZoom();
        int tx = matrix.getTranslateX(), ty = matrix.getTranslateY();
        xSeqH = (int) (baseXSequenceHeight * zoom);
        ySeqW = (int) (baseYSequenceWidth * zoom);
        table.getXSequence().setHeight(xSeqH);
        table.getYSequence().setWidth(ySeqW);
        headerLeft = config.isFixedYSequence() ? show.left : show.left - tx;
        headerTop = config.isFixedXSequence() ? show.top : show.top - ty;
        List<Column<T>> columns = table.getTableData().getColumns();
        int cols = colStart.length - 1, rows = rowStart.length - 1;
        colX = new int[cols];
        colW = new int[cols];
        int pinned = show.left + ySeqW;
        for (int c = 0; c < cols; c++) {
            colW[c] = (int) (colStart[c + 1] * zoom) - (int) (colStart[c] * zoom);
            colX[c] = show.left + ySeqW + (int) (colStart[c] * zoom) - tx;
            if (c < columns.size() && columns.get(c).isFixed()) {
                colX[c] = Math.max(colX[c], pinned);
                pinned = colX[c] + colW[c];
            }
        }
        rowY = new int[rows];
        rowH = new int[rows];
        pinned = show.top + xSeqH;
        for (int r = 0; r < rows; r++) {
            rowH[r] = (int) (rowStart[r + 1] * zoom) - (int) (rowStart[r] * zoom);
            rowY[r] = show.top + xSeqH + (int) (rowStart[r] * zoom) - ty;
            if (r < config.getFixedRowCount()) {
                rowY[r] = Math.max(rowY[r], pinned);
                pinned = rowY[r] + rowH[r];
            }
        }
    }

    private Rect cellRect(int col, int row, Rect out) {
        CellRange range = ranges[col][row];
        int lastCol = col, lastRow = row;
        if (range != null) {
            col = range.getFirstCol();
            row = range.getFirstRow();
            lastCol = Math.min(range.getLastCol(), colX.length - 1);
            lastRow = Math.min(range.getLastRow(), rowY.length - 1);
        }
        // A merged range keeps to its first cell's place, also where it crosses a fixed column or row.
        float zoom = table.getMatrixHelper().getZoom();
        out.set(colX[col], rowY[row], colX[col] + (int) ((colStart[lastCol + 1] - colStart[col]) * zoom),
                rowY[row] + (int) ((rowStart[lastRow + 1] - rowStart[row]) * zoom));
        return out;
    }

    /** Fork: the rect of a cell (of its merged range, if any) in view coordinates. */
    public Rect getCellRect(int col, int row) {
        layout(table.getShowRect());
        return cellRect(col, row, new Rect());
    }

    /** The whole table, headers included, in view coordinates. */
    public Rect getTableRect(Rect show) {
        MatrixHelper matrix = table.getMatrixHelper();
        float zoom = matrix.getZoom();
        int left = show.left - matrix.getTranslateX(), top = show.top - matrix.getTranslateY();
        return new Rect(left, top, left + (int) (baseYSequenceWidth * zoom + colStart[colStart.length - 1] * zoom),
                top + (int) (baseXSequenceHeight * zoom + rowStart[rowStart.length - 1] * zoom));
    }

    /** Fork: the position a cell is shown at: the first cell of its merged range, else the cell itself; {row, col}. */
    public int[] getUiPosition(int row, int col) {
        CellRange range = ranges[col][row];
        return range == null ? new int[]{row, col} : new int[]{range.getFirstRow(), range.getFirstCol()};
    }

    /** Selects one cell, or the whole merged range it belongs to. */
    public void selectCell(int col, int row) {
        CellRange range = ranges[col][row];
        if (range == null) operation.select(row, row, col, col);
        else operation.select(range.getFirstRow(), range.getLastRow(), range.getFirstCol(), range.getLastCol());
    }

    /** Fork: selects the rectangle of cells from (minRow, minCol) to (maxRow, maxCol). */
    public void selectRange(int minRow, int maxRow, int minCol, int maxCol) {
        operation.select(minRow, maxRow, minCol, maxCol);
    }

    /** Fork: selects the cell shown at the view point (x, y). */
    public void selectCellAt(int x, int y) {
        int[] hit = hit(x, y, table.getShowRect());
        if (hit != null && hit[2] == 0) selectCell(hit[0], hit[1]);
    }

    /** Scroll distance that brings a cell fully into the shown area: {dx, dy}. */
    public int[] distanceToShow(int col, int row, Rect show) {
        layout(show);
        Rect cell = cellRect(col, row, new Rect());
        int left = show.left + ySeqW, top = show.top + xSeqH;
        List<Column<T>> columns = table.getTableData().getColumns();
        for (int c = 0; c < colX.length && c < columns.size(); c++) {
            if (columns.get(c).isFixed()) left = Math.max(left, colX[c] + colW[c]);
        }
        for (int r = 0; r < rowY.length && r < table.getConfig().getFixedRowCount(); r++) top = Math.max(top, rowY[r] + rowH[r]);
        int dx = cell.left < left ? cell.left - left : cell.right > show.right ? Math.min(cell.right - show.right, cell.left - left) : 0;
        int dy = cell.top < top ? cell.top - top : cell.bottom > show.bottom ? Math.min(cell.bottom - show.bottom, cell.top - top) : 0;
        return new int[]{dx, dy};
    }

    /** What lies at (x, y): {col, row, kind}, kind 0 = cell, 1 = column header, 2 = row header; null for nothing. */
    int[] hit(float x, float y, Rect show) {
        layout(show);
        List<Column<T>> columns = table.getTableData().getColumns();
        int col = -1, row = -1;
        for (int pass = 1; pass >= 0 && col < 0; pass--) {
            for (int c = 0; c < colX.length; c++) {
                if (columns.get(c).isFixed() == (pass == 1) && x >= colX[c] && x < colX[c] + colW[c]) { col = c; break; }
            }
        }
        int fixedRows = table.getConfig().getFixedRowCount();
        for (int pass = 1; pass >= 0 && row < 0; pass--) {
            for (int r = 0; r < rowY.length; r++) {
                if ((r < fixedRows) == (pass == 1) && y >= rowY[r] && y < rowY[r] + rowH[r]) { row = r; break; }
            }
        }
        if (y >= headerTop && y < headerTop + xSeqH && x >= headerLeft + ySeqW) return col < 0 ? null : new int[]{col, 0, 1};
        if (x >= headerLeft && x < headerLeft + ySeqW && y >= headerTop + xSeqH) return row < 0 ? null : new int[]{0, row, 2};
        if (col < 0 || row < 0) return null;
        CellRange range = ranges[col][row];
        return range == null ? new int[]{col, row, 0} : new int[]{range.getFirstCol(), range.getFirstRow(), 0};
    }

    /**
     * Unlike SmartTable, whose provider can also draw a table title, a column-title row and a
     * count row, this stub draws only the cells, the letter and number headers, the top-left
     * corner, the selection, the tip and the draw-over, and measure() sizes columns from cell
     * content alone.
     */
    @SuppressWarnings("unchecked")
    void draw(Canvas canvas, Rect show) {
        TableConfig config = table.getConfig();
        Paint paint = config.getPaint();
        config.setZoom(table.getMatrixHelper().getZoom());
        clampTranslate(show);
        layout(show);
        List<Column<T>> columns = table.getTableData().getColumns();
        int fixedRows = config.getFixedRowCount();
        Rect content = new Rect(Math.max(show.left, headerLeft + ySeqW), Math.max(show.top, headerTop + xSeqH), show.right, show.bottom);
        Rect rect = new Rect();

        // Cells: scrolled ones first, then pinned columns, pinned rows, and the cells pinned both ways.
        canvas.save();
        canvas.clipRect(content);
        for (int pass = 0; pass < 4; pass++) {
            for (int c = 0; c < colX.length; c++) {
                Column<T> column = columns.get(c);
                if (column.isFixed() != ((pass & 1) == 1)) continue;
                for (int r = 0; r < rowY.length; r++) {
                    if ((r < fixedRows) != (pass >= 2)) continue;
                    CellRange range = ranges[c][r];
                    if (range != null && (range.getFirstCol() != c || range.getFirstRow() != r)) continue;
                    if (!Rect.intersects(cellRect(c, r, rect), content)) continue;
                    drawCell(canvas, column, c, r, rect, config, paint);
                }
            }
        }
        canvas.restore();

        // Column letters.
        canvas.save();
        canvas.clipRect(content.left, Math.max(show.top, headerTop), show.right, headerTop + xSeqH);
        rect.set(content.left, headerTop, show.right, headerTop + xSeqH);
        if (config.getXSequenceBackground() != null) config.getXSequenceBackground().drawBackground(canvas, rect, paint);
        for (int pass = 0; pass < 2; pass++) {
            for (int c = 0; c < colX.length; c++) {
                if (columns.get(c).isFixed() != (pass == 1)) continue;
                rect.set(colX[c], headerTop, colX[c] + colW[c], headerTop + xSeqH);
                if (Rect.intersects(rect, show)) drawSequenceCell(canvas, rect, c, XSequence.getLetters(c), config.getXSequenceBackground(), config.getXSequenceCellBgFormat(), config, paint);
            }
        }
        canvas.restore();

        // Row numbers.
        canvas.save();
        canvas.clipRect(Math.max(show.left, headerLeft), content.top, headerLeft + ySeqW, show.bottom);
        rect.set(headerLeft, content.top, headerLeft + ySeqW, show.bottom);
        if (config.getYSequenceBackground() != null) config.getYSequenceBackground().drawBackground(canvas, rect, paint);
        for (int pass = 0; pass < 2; pass++) {
            for (int r = 0; r < rowY.length; r++) {
                if ((r < fixedRows) != (pass == 1)) continue;
                rect.set(headerLeft, rowY[r], headerLeft + ySeqW, rowY[r] + rowH[r]);
                if (Rect.intersects(rect, show)) drawSequenceCell(canvas, rect, r, String.valueOf(r + 1), config.getYSequenceBackground(), config.getYSequenceCellBgFormat(), config, paint);
            }
        }
        canvas.restore();

        // Top-left corner.
        rect.set(headerLeft, headerTop, headerLeft + ySeqW, headerTop + xSeqH);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(config.getLeftAndTopBackgroundColor());
        canvas.drawRect(rect, paint);
        if (config.getLeftTopDrawFormat() != null) config.getLeftTopDrawFormat().draw(canvas, rect);
        canvas.drawRect(rect, config.getSequenceGridStyle().fillPaint(paint));

        // Selection and the tip of the selected cell.
        List<Cell> selected = operation.getSelectedCells();
        if (!selected.isEmpty() && table.getSelectFormat() != null) {
            int minC = Integer.MAX_VALUE, minR = Integer.MAX_VALUE, maxC = 0, maxR = 0;
            for (Cell cell : selected) {
                minC = Math.min(minC, cell.col);
                minR = Math.min(minR, cell.row);
                maxC = Math.max(maxC, cell.col);
                maxR = Math.max(maxR, cell.row);
            }
            if (maxC < colX.length && maxR < rowY.length) {
                Rect selectRect = cellRect(minC, minR, new Rect());
                selectRect.union(cellRect(maxC, maxR, rect));
                canvas.save();
                canvas.clipRect(content);
                table.getSelectFormat().draw(canvas, selectRect, show, config);
                canvas.restore();
            }
        }
        int col = operation.getSelectedColumn(), row = operation.getSelectedRow();
        if (tip != null && !selected.isEmpty() && col < colX.length && row < rowY.length
                && tip.isShowTip(columns.get(col), row)) {
            cellRect(col, row, rect);
            tip.drawTip(canvas, rect.centerX(), rect.top, rect, columns.get(col), row);
        }

        if (drawOver != null) {
            canvas.save();
            drawOver.draw(canvas, getTableRect(show), show, config);
            canvas.restore();
        }
    }

    @SuppressWarnings("unchecked")
    private void drawCell(Canvas canvas, Column<T> column, int c, int r, Rect rect, TableConfig config, Paint paint) {
        T t = r < column.getDatas().size() ? column.getDatas().get(r) : null;
        cellInfo.set(column, t, column.format(r), c, r);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);
        if (config.getContentCellBackgroundFormat() != null) {
            config.getContentCellBackgroundFormat().drawBackground(canvas, rect, cellInfo, paint);
        }
        SmartTable.RealColumnsRule<T> rule = table.getRealColumnsRule();
        if (t != null && (rule == null || rule.isReal(t))) column.getDrawFormat().draw(canvas, rect, cellInfo, config);
        canvas.drawRect(rect, config.getContentGridStyle().fillPaint(paint));
        config.getTableGridFormat().drawContentGrid(canvas, c, r, rect, cellInfo, paint);
    }

    private void drawSequenceCell(Canvas canvas, Rect rect, int position, String text, BaseBackgroundFormat bg,
                                  BaseCellBackgroundFormat<Integer> cellBg, TableConfig config, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);
        if (bg != null) bg.drawBackground(canvas, rect, paint);
        if (cellBg != null) cellBg.drawBackground(canvas, rect, position, paint);
        config.getSequenceStyle().fillPaint(paint, config.getZoom());
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, paint);
        canvas.drawRect(rect, config.getSequenceGridStyle().fillPaint(paint));
    }
}
