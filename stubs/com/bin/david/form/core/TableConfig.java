// Stand-in for SmartTable (com.bin.david.form, huangyanbin): the table's drawing settings.
package com.bin.david.form.core;

import android.graphics.Paint;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.draw.LeftTopDrawFormat;
import com.bin.david.form.data.format.grid.BaseGridFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;

public class TableConfig {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final FontStyle contentStyle = new FontStyle();
    private final FontStyle sequenceStyle = new FontStyle();
    /**
     * Unlike SmartTable's TableConfig, which also offers setContentGridStyle(LineStyle), this stub
     * has no setter for the content grid style, so callers can only change the LineStyle it
     * returns from getContentGridStyle() in place.
     */
    private final LineStyle contentGridStyle = new LineStyle().setColor(0xFFD8D8D8);
    private LineStyle sequenceGridStyle = new LineStyle().setColor(0xFFD8D8D8);
    private float zoom = 1;
    private int horizontalPadding = 40;
    private int verticalPadding = 10;
    /** The stand-in draws no column-title row (the program turns it off); these two settings are kept only. */
    private int columnTitleVerticalPadding = 10;
    private int leftAndTopBackgroundColor;
    private LeftTopDrawFormat leftTopDrawFormat;
    private BaseBackgroundFormat xSequenceBackground, ySequenceBackground;
    private BaseCellBackgroundFormat<Integer> xSequenceCellBgFormat, ySequenceCellBgFormat;
    private BaseCellBackgroundFormat<CellInfo> contentCellBackgroundFormat;
    private BaseGridFormat tableGridFormat = new BaseGridFormat();
    private boolean fixedXSequence, fixedYSequence, showColumnTitle = true;
    /** Fork: number of leading rows that stay pinned at the top while scrolling (frozen rows). */
    private int fixedRowCount;

    public float getZoom() { return zoom; }
    public TableConfig setZoom(float zoom) { this.zoom = zoom; return this; }
    public Paint getPaint() { return paint; }
    public FontStyle getContentStyle() { return contentStyle; }
    public FontStyle getSequenceStyle() { return sequenceStyle; }
    public LineStyle getContentGridStyle() { return contentGridStyle; }
    public LineStyle getSequenceGridStyle() { return sequenceGridStyle; }
    public TableConfig setSequenceGridStyle(LineStyle style) { sequenceGridStyle = style; return this; }
    public int getHorizontalPadding() { return horizontalPadding; }
    public TableConfig setHorizontalPadding(int padding) { horizontalPadding = padding; return this; }
    public int getVerticalPadding() { return verticalPadding; }
    public TableConfig setVerticalPadding(int padding) { verticalPadding = padding; return this; }
    public TableConfig setColumnTitleVerticalPadding(int padding) { columnTitleVerticalPadding = padding; return this; }
    public int getLeftAndTopBackgroundColor() { return leftAndTopBackgroundColor; }
    public TableConfig setLeftAndTopBackgroundColor(int color) { leftAndTopBackgroundColor = color; return this; }
    public LeftTopDrawFormat getLeftTopDrawFormat() { return leftTopDrawFormat; }
    public TableConfig setLeftTopDrawFormat(LeftTopDrawFormat format) { leftTopDrawFormat = format; return this; }
    public BaseBackgroundFormat getXSequenceBackground() { return xSequenceBackground; }
    public TableConfig setXSequenceBackground(BaseBackgroundFormat format) { xSequenceBackground = format; return this; }
    public BaseBackgroundFormat getYSequenceBackground() { return ySequenceBackground; }
    public TableConfig setYSequenceBackground(BaseBackgroundFormat format) { ySequenceBackground = format; return this; }
    public BaseCellBackgroundFormat<Integer> getXSequenceCellBgFormat() { return xSequenceCellBgFormat; }
    public TableConfig setXSequenceCellBgFormat(BaseCellBackgroundFormat<Integer> format) { xSequenceCellBgFormat = format; return this; }
    public BaseCellBackgroundFormat<Integer> getYSequenceCellBgFormat() { return ySequenceCellBgFormat; }
    public TableConfig setYSequenceCellBgFormat(BaseCellBackgroundFormat<Integer> format) { ySequenceCellBgFormat = format; return this; }
    public BaseCellBackgroundFormat<CellInfo> getContentCellBackgroundFormat() { return contentCellBackgroundFormat; }
    public TableConfig setContentCellBackgroundFormat(BaseCellBackgroundFormat<CellInfo> format) { contentCellBackgroundFormat = format; return this; }
    public BaseGridFormat getTableGridFormat() { return tableGridFormat; }
    public TableConfig setTableGridFormat(BaseGridFormat format) { tableGridFormat = format; return this; }
    public boolean isFixedXSequence() { return fixedXSequence; }
    public TableConfig setFixedXSequence(boolean fixed) { fixedXSequence = fixed; return this; }
    public boolean isFixedYSequence() { return fixedYSequence; }
    public TableConfig setFixedYSequence(boolean fixed) { fixedYSequence = fixed; return this; }
    public TableConfig setShowColumnTitle(boolean show) { showColumnTitle = show; return this; }
    public int getFixedRowCount() { return fixedRowCount; }
    public TableConfig setFixedRowCount(int count) { fixedRowCount = count; return this; }
}
