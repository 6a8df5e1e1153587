/*
 * Turns the app's cell models (Cell2) into Apache POI cell styles and fonts, and writes edited
 * formatting back into the current workbook. Each edit path goes through updateCellsInBackground.
 * It compares each real cell's style with its model, then swaps in a matching style from
 * findOrCreateCellStyle. That method reuses an existing workbook style when every compared
 * attribute matches, and otherwise builds one through createCellStyle, findOrCreateFont and
 * applyBorderColor. Every method branches on HSSFWorkbook, where colours are palette indexes,
 * versus XSSF, where colours are raw RGB bytes. The workbook and sheet state come from the shared
 * SmartExcelManager.
 */
package com.mimevan.excel.manager.main.ui;

import android.graphics.Paint;

import excel.util.ExcelSheetUtils;

import app.excel.sheet.Cell2;
import app.excel.sheet.CellBorders;
import app.excel.sheet.ColorValue;
import app.excel.sheet.SheetOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import max.main.AppContext;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressBase;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

import style.CellAlign;

import callback.ResultCallback;

import max.main.util.AsyncTaskRunner;

import com.mimevan.excel.manager.base.BaseManager;

public class CellStyleApplier extends BaseManager {
    // Border positions understood by applyBorderColor
    private static final int BORDER_TOP = 557;
    private static final int BORDER_BOTTOM = 558;
    private static final int BORDER_LEFT = 559;
    private static final int BORDER_RIGHT = 560;

    /**
     * Shared manager taken once at construction; the workbook itself is fetched on every call, so
     * each method works on whichever workbook is current at that moment.
     */
    SmartExcelManager excelManager = SmartExcelManager.getShareManager();

    /**
     * Private, so instances come only from create.
     */
    private CellStyleApplier(AppContext appContext) {
        super(appContext);
    }

    public void onRefresh() {

    }

    public static CellStyleApplier create(AppContext appContext) {
        return new CellStyleApplier(appContext);
    }

    /**
     * Builds a new workbook style from the cell model: font colour, bold, italic, wrap, fill and
     * data format. findOrCreateCellStyle and updateCellsInBackground read the same getters.
     */
    public CellStyle createCellStyle(Cell2 cell) {
        // A new style is always added to the workbook here; callers that want to reuse styles go
        // through findOrCreateCellStyle instead.
        Workbook wb = excelManager.getWorkBook();
        CellStyle style = wb.createCellStyle();
        Font font = findOrCreateFont(cell);

        // Each channel is later cast to byte, which keeps the low 8 bits: 200 becomes -56, the
        // same bit pattern POI reads back as 200.
        int[] rgb = appContext.util().color().toRgb(cell.getTextColor().getColor());

        // HSSF fonts take a palette index, so a non-auto colour is looked up or added to the
        // palette; XSSF fonts take an XSSFColor, and auto is written as a null colour.
        if(excelManager.getWorkBook() instanceof HSSFWorkbook) {
            font.setColor(cell.getTextColor().getAuto()?
                    IndexedColors.AUTOMATIC.getIndex() : ExcelSheetUtils.findOrAddPaletteColor((HSSFWorkbook) excelManager.getWorkBook(), (byte) rgb[0], (byte) rgb[1], (byte) rgb[2]));
        } else {
            XSSFFont font2 = (XSSFFont) font;
            if(cell.getTextColor().getAuto()) {
                font2.setColor((XSSFColor) null);
            } else {
                XSSFColor xssfColor = new XSSFColor();
                xssfColor.setRGB(new byte[] {(byte) rgb[0],(byte) rgb[1],(byte) rgb[2]});
                font2.setColor(xssfColor);
            }

        }

        // The size is cast to short, so a model size of 11 gives an 11-point font.
        font.setFontHeightInPoints((short) cell.getFontSize());
        font.setBold(cell.getBold());
        font.setItalic(cell.getItalic());
        font.setUnderline(cell.getUnderline() ? Font.U_SINGLE : Font.U_NONE);


        FillPatternType type;

        // Background follows the same split as the text colour: an auto background gets NO_FILL,
        // any other colour gets a solid foreground fill.
        int[] rgb2 = appContext.util().color().toRgb(cell.getBackgroundColor().getColor());
        if(wb instanceof HSSFWorkbook) {
            if(!cell.getBackgroundColor().getAuto()) {
                style.setFillForegroundColor(ExcelSheetUtils.findOrAddPaletteColor((HSSFWorkbook) wb, (byte) rgb2[0], (byte) rgb2[1], (byte) rgb2[2]));
                type = FillPatternType.SOLID_FOREGROUND;
            } else {
                style.setFillForegroundColor(IndexedColors.AUTOMATIC.getIndex());
                type = FillPatternType.NO_FILL;
            }
        } else {
            XSSFCellStyle cellStyle2 = (XSSFCellStyle) style;
            if(!cell.getBackgroundColor().getAuto()) {
                XSSFColor xssfColor = new XSSFColor();
                xssfColor.setRGB(new byte[] {(byte) rgb2[0],(byte) rgb2[1],(byte) rgb2[2]});
                cellStyle2.setFillForegroundColor(xssfColor);
                type = FillPatternType.SOLID_FOREGROUND;
            } else {
                cellStyle2.setFillForegroundColor((XSSFColor) null);

                type = FillPatternType.NO_FILL;
            }
        }


        // The pattern decides whether the foreground colour set above is shown at all; with
        // NO_FILL the colour has no effect.
        style.setFillPattern(type);
        style.setWrapText(cell.getWrapText());

        Paint.Align align = cell.getTextAlign();

        HorizontalAlignment horizontalAlignment;
        // Paint.Align has only LEFT, CENTER and RIGHT, so GENERAL is reached only when the model's
        // alignment is null.
        if(align == Paint.Align.LEFT) {
            horizontalAlignment = HorizontalAlignment.LEFT;
        } else if(align == Paint.Align.CENTER) {
            horizontalAlignment = HorizontalAlignment.CENTER;
        } else if(align == Paint.Align.RIGHT) {
            horizontalAlignment = HorizontalAlignment.RIGHT;
        } else {
            horizontalAlignment = HorizontalAlignment.GENERAL;
        }
        style.setAlignment(horizontalAlignment);

        CellAlign verticalAlign = cell.getVerticalAlign();

        // TOP, CENTER and BOTTOM map directly; any other value, including null, falls back to
        // CENTER.
        style.setVerticalAlignment(verticalAlign == CellAlign.TOP ?
                VerticalAlignment.TOP:
                (verticalAlign == CellAlign.CENTER ? VerticalAlignment.CENTER : (verticalAlign == CellAlign.BOTTOM? VerticalAlignment.BOTTOM: VerticalAlignment.CENTER)));
        style.setFont(font);

        CellBorders cellBorders = cell.getBorder();
        // Each style side takes another side's model values: top takes the model's bottom, bottom
        // takes left, left takes right, and right takes top. findOrCreateCellStyle and
        // updateCellsInBackground compare with this same pairing, so changing it here alone would
        // stop existing styles from matching and mark every cell as changed.
        style.setBorderTop(BorderStyle.valueOf((short) cellBorders.getBottomStyle()));
        applyBorderColor(wb, cell, style, BORDER_TOP, cellBorders.getBottomColor());

        style.setBorderBottom(BorderStyle.valueOf((short) cellBorders.getLeftStyle()));
        applyBorderColor(wb, cell, style, BORDER_BOTTOM, cellBorders.getLeftColor());

        style.setBorderLeft(BorderStyle.valueOf((short) cellBorders.getRightStyle()));
        applyBorderColor(wb, cell, style, BORDER_LEFT, cellBorders.getRightColor());

        style.setBorderRight(BorderStyle.valueOf((short) cellBorders.getTopStyle()));
        applyBorderColor(wb, cell, style, BORDER_RIGHT, cellBorders.getTopColor());
        // The model's format index is cast to short and stored as is; it must already be valid in
        // this workbook.
        style.setDataFormat((short) cell.getDataFormat());



        return style;
    }

    /**
     * Always adds a fresh font to the workbook with colour, size, bold, italic and underline taken
     * from the model. findOrCreateFont calls it only when no existing font matches.
     */
    public Font createFont(Cell2 cell) {
        Workbook wb = excelManager.getWorkBook();
        Font font = wb.createFont();

        int[] rgb = appContext.util().color().toRgb(cell.getTextColor().getColor());

        if(excelManager.getWorkBook() instanceof HSSFWorkbook) {
            font.setColor(cell.getTextColor().getAuto()?
                    IndexedColors.AUTOMATIC.getIndex() : ExcelSheetUtils.findOrAddPaletteColor((HSSFWorkbook) excelManager.getWorkBook(), (byte) rgb[0], (byte) rgb[1], (byte) rgb[2]));
        } else {
            XSSFFont font2 = (XSSFFont) font;
            if(cell.getTextColor().getAuto()) {
                font2.setColor((XSSFColor) null);
            } else {
                XSSFColor xssfColor = new XSSFColor();
                xssfColor.setRGB(new byte[] {(byte) rgb[0],(byte) rgb[1],(byte) rgb[2]});
                font2.setColor(xssfColor);
            }

        }



        font.setFontHeightInPoints((short) cell.getFontSize());
        font.setBold(cell.getBold());
        font.setItalic(cell.getItalic());
        font.setUnderline(cell.getUnderline() ? Font.U_SINGLE : Font.U_NONE);

        return font;
    }

    /**
     * Returns the first workbook font whose colour, size, bold, italic and single-underline state
     * all match the cell. Otherwise it creates one, which keeps the font table from growing on
     * every edit. Any attribute added to createFont must also be checked here.
     */
    public Font findOrCreateFont(Cell2 cell) {
        Workbook wb = excelManager.getWorkBook();
        short fontCount = wb.getNumberOfFonts();
        // Scans fonts in index order and returns the first match, so with duplicate fonts the
        // lowest index wins.
        for(short i = 0; i < fontCount; i++) {
            Font fontAt = wb.getFontAt(i);

            // Colour is compared through ColorValue.isSameAs, so HSSF palette fonts and XSSF RGB
            // fonts are judged in the same terms as the model.
            boolean exists = ExcelSheetUtils.getFontColorByFont(wb, fontAt).isSameAs(cell.getTextColor());
            if(ExcelSheetUtils.getFontSize(fontAt) != cell.getFontSize()) {
                exists = false;
            }
            if(fontAt.getBold() != cell.getBold()) {
                exists = false;
            }
            if(fontAt.getItalic() != cell.getItalic()) {
                exists = false;
            }
            // Only U_SINGLE counts as underlined, so a font with another underline kind matches a
            // model whose underline is false.
            if((fontAt.getUnderline() == Font.U_SINGLE) != cell.getUnderline()) {
                exists = false;
            }
            if(exists) {
                return fontAt;
            }
        }

        return createFont(cell);

    }


    /**
     * Returns the first workbook style whose font, wrap, fill, alignment, data format and all four
     * border styles and colours match the model, so repeated edits reuse styles instead of adding
     * a new one each time. With no match it falls through to createCellStyle; every attribute that
     * createCellStyle writes must also be compared here.
     */
    public CellStyle findOrCreateCellStyle(Cell2 cell) {

        Workbook wb = excelManager.getWorkBook();

        int styleCount = wb.getNumCellStyles();

        // The loop goes up to getNumCellStyles, so styles added by createCellStyle during this
        // update are candidates for later cells in the same update.
        for(int i = 0; i < styleCount ; i += 1) {
            CellStyle cellStyleAt = wb.getCellStyleAt(i);

            Font fontAt = wb.getFontAt(cellStyleAt.getFontIndex());

            // Text colour and size are read through the style's font, so two styles sharing one
            // font compare alike on these.
            boolean exists = ExcelSheetUtils.getFontColorByStyle(wb, cellStyleAt).isSameAs(cell.getTextColor());
            if(ExcelSheetUtils.getStyleFontSize(wb, cellStyleAt) != cell.getFontSize()) {
                exists = false;
            }

            // The && chain stops calling the remaining getters once any attribute differs.
            exists = exists && cellStyleAt.getWrapText() == cell.getWrapText();
            exists = exists && fontAt.getBold() == cell.getBold();
            exists = exists && fontAt.getItalic() == cell.getItalic();
            exists = exists && (fontAt.getUnderline() == Font.U_SINGLE) == cell.getUnderline();

            exists = exists && ExcelSheetUtils.getBackgroundColorByStyle(wb, cellStyleAt).isSameAs(cell.getBackgroundColor());
            exists = exists && ExcelSheetUtils.getHorizontalAlignByStyle(cellStyleAt) == cell.getTextAlign();
            exists = exists && ExcelSheetUtils.getVerticalAlignByStyle(cellStyleAt) == cell.getVerticalAlign();

            exists = exists && cellStyleAt.getDataFormat() == cell.getDataFormat();

            // Border sides use the same crossed pairing as createCellStyle: style left to model
            // right, right to top, top to bottom, bottom to left.
            CellBorders cellBorders = cell.getBorder();
            exists = exists && cellStyleAt.getBorderLeftEnum().getCode() == cellBorders.getRightStyle();
            exists = exists && cellStyleAt.getBorderRightEnum().getCode() == cellBorders.getTopStyle();
            exists = exists && cellStyleAt.getBorderTopEnum().getCode() == cellBorders.getBottomStyle();
            exists = exists && cellStyleAt.getBorderBottomEnum().getCode() == cellBorders.getLeftStyle();

            exists = exists && ExcelSheetUtils.getLeftBorderColor(wb, cellStyleAt).isSameAs(cellBorders.getRightColor());
            exists = exists && ExcelSheetUtils.getRightBorderColor(wb, cellStyleAt).isSameAs(cellBorders.getTopColor());
            exists = exists && ExcelSheetUtils.getTopBorderColor(wb, cellStyleAt).isSameAs(cellBorders.getBottomColor());
            exists = exists && ExcelSheetUtils.getBottomBorderColor(wb, cellStyleAt).isSameAs(cellBorders.getLeftColor());
            // On a match the shared style object is returned, so the caller must not change it in
            // place, or every cell using it would change.
            if(exists) {
                return cellStyleAt;
            }
        }

        return createCellStyle(cell);
    }

    /**
     * Entry point for user edits: records the change for undo and refreshes the table when done.
     */
    public void updateCells(List<Cell2> cells, ResultCallback callback) {
        updateCellsInBackground(cells, true, callback);
    }

    /**
     * Applies the style fields of each model to its real POI cell on the async runner, then
     * reports success through the callback. When record is true and something was recorded, the
     * operation goes to the action manager. The caller's list is extended in place with cells
     * covered by merged regions.
     */
    public void updateCellsInBackground(List<Cell2> cells, boolean record, ResultCallback callback) {
        // Written inside run and read in onFinish, so it is an AtomicBoolean rather than a local
        // boolean; the anonymous task can only capture an effectively final reference.
        final AtomicBoolean updated = new AtomicBoolean(false);

        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {
                SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), cells);

                // The value is taken from copyCells before merged-region cells are added or any
                // style is applied. setExtra at the end receives clones made after the update.
                sheetOperation.setValue(excelManager.getCellManager().copyCells(cells));

                Workbook wb = excelManager.getWorkBook();


                // Cells covered by a merged region take over the style of the merged cell
                List<Cell2> extras = new ArrayList<>();
                // For a cell inside a merged region, every other existing model in that region
                // gets this cell's style copied in and is added to the work list. A 2x2 merge from
                // (0,0) to (1,1) with only (0,0) selected adds up to three models.
                for(Cell2 cell:cells) {
                    CellRangeAddressBase range = excelManager.getCellManager().getMergedRegion(cell);
                    if(range != null) {
                        int firstRow = range.getFirstRow();
                        for(int i = firstRow; i <= range.getLastRow(); i++) {
                            int firstColumn = range.getFirstColumn();
                            for(int j = firstColumn; j <= range.getLastColumn(); j++) {
                                Cell2 cell2 = excelManager.getCellManager().getCellModel(i, j);
                                if(cell2 != null) {

                                    // Models already in the list are skipped, so selecting two
                                    // cells of the same merge does not add or restyle them twice.
                                    if(!excelManager.getCellManager().containsCell(cells, cell2)) {
                                        extras.add(cell2);
                                        cell.copyStyleTo(cell2, false);
                                    }
                                }
                            }
                        }
                    }
                }

                // The extras are appended after the scan so the loop above does not iterate a list
                // it is growing.
                if(extras.size() > 0) {
                    cells.addAll(extras);
                }

                // Each model is handled on its own. Any differing style attribute sets changed,
                // and a single style swap happens at the end.
                for(Cell2 cell:cells) {

                    // A model with no backing POI cell gets one created, so styling an empty
                    // position adds a cell to the sheet.
                    Cell realCell = excelManager.getCell(cell);
                    if(realCell == null) {
                        realCell = excelManager.createCell(cell);
                    }

                    // This is the style in place before the update; the comparisons below read it,
                    // not the model.
                    CellStyle cellStyle = realCell.getCellStyle();


                    boolean changed = false;

                    // Each check that finds a difference sets the operation type, marks the
                    // workbook as needing save, sets updated and sets changed. When several
                    // attributes differ, setOperation is called once per difference in this order.
                    if(!ExcelSheetUtils.getFontColor(excelManager.getWorkBook(), realCell).isSameAs(cell.getTextColor())) {
                        sheetOperation.setOperation(SheetOperation.OperationType.TextColor);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }

                    wb.getFontAt(cellStyle.getFontIndex());

                    if(ExcelSheetUtils.getCellFontSize(wb, realCell) != cell.getFontSize()) {
                        sheetOperation.setOperation(SheetOperation.OperationType.FontSize);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }

                    if(ExcelSheetUtils.getHorizontalAlign(realCell) != cell.getTextAlign()) {
                        sheetOperation.setOperation(SheetOperation.OperationType.Align);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }

                    if(ExcelSheetUtils.getVerticalAlign(realCell) != cell.getVerticalAlign()) {
                        sheetOperation.setOperation(SheetOperation.OperationType.VerticleAlign);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }

                    if(realCell.getCellStyle().getWrapText() != cell.getWrapText()) {
                        sheetOperation.setOperation(SheetOperation.OperationType.WrapText);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }

                    Font font = wb.getFontAt(cellStyle.getFontIndex());

                    if(font.getBold() != cell.getBold()) {
                        sheetOperation.setOperation(SheetOperation.OperationType.FontBold);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }
                    if(font.getItalic() != cell.getItalic()) {
                        sheetOperation.setOperation(SheetOperation.OperationType.TextItalic);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }

                    if((font.getUnderline() == Font.U_SINGLE) != cell.getUnderline()) {
                        sheetOperation.setOperation(SheetOperation.OperationType.TextUnderline);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }

                    if(!ExcelSheetUtils.getBackgroundColor(wb, realCell).isSameAs(cell.getBackgroundColor())) {
                        sheetOperation.setOperation(SheetOperation.OperationType.BackgroundColor);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }

                    // Width and height belong to the sheet's column and row, not the cell style,
                    // so these branches set updated but not changed. A width-only edit writes the
                    // column width and does not replace the style.
                    if(ExcelSheetUtils.getColumnWidth(excelManager.getSelectSheet(), realCell.getColumnIndex()) != cell.getColumnWidth()) {
                        sheetOperation.setOperation(SheetOperation.OperationType.CellWidth);

                        excelManager.setNeedSave(true);
                        excelManager.getSelectSheetModel().setColumnWidth(cell.getColumnIndex(), cell.getColumnWidth());
                        Sheet sheetAt = wb.getSheetAt(excelManager.getSelectSheetPoisition());
                        ExcelSheetUtils.setColumnWidthInPoints(sheetAt, cell.getColumnIndex(), cell.getColumnWidth());
                        int columnIndex = cell.getColumnIndex();
                        List<Cell2> cellList = new ArrayList<>();
                        try {
                            // Models are indexed [column][row], so this row of the array holds one
                            // column's cells; only those carrying an image have their picture
                            // anchors adjusted. If the lookup throws, the anchors are adjusted for
                            // whatever was gathered before the throw.
                            Cell2 cell3[] = excelManager.getSelectSheetModel().getCells()[columnIndex];
                            for(Cell2 pictureCell:cell3) {
                                if(pictureCell != null && pictureCell.getImage() != null) {
                                    cellList.add(pictureCell);
                                }
                            }
                        } catch(Exception e) {}

                        ExcelSheetUtils.adjustPictureAnchors(excelManager.getSelectSheet(), cellList);
                        updated.set(true);
                    }

                    // Row height is written to both the sheet model and the POI row, then pictures
                    // in that row get their anchors adjusted.
                    if(ExcelSheetUtils.getRowHeight(excelManager.getSelectSheet(), realCell.getRowIndex()) != cell.getRowHeight()) {
                        sheetOperation.setOperation(SheetOperation.OperationType.CellHeight);
                        excelManager.setNeedSave(true);
                        excelManager.getSelectSheetModel().setRowHeight(cell.getRowIndex(), cell.getRowHeight());
                        realCell.getRow().setHeightInPoints(cell.getRowHeight());

                        List<Cell2> cellList = new ArrayList<>();
                        try {
                            // The outer length is the column count, so this walks every column at
                            // the changed row index, matching the [column][row] layout used for
                            // width.
                            int rowIndex = excelManager.getSelectSheetModel().getCells().length;
                            for(int i = 0; i <  rowIndex; i++) {

                                Cell2 pictureCell = excelManager.getSelectSheetModel().getCells()[i][cell.getRowIndex()];
                                if(pictureCell != null && pictureCell.getImage() != null) {
                                    cellList.add(pictureCell);
                                }
                            }
                        } catch(Exception e) {}

                        ExcelSheetUtils.adjustPictureAnchors(excelManager.getSelectSheet(), cellList);
                        updated.set(true);
                    }

                    CellBorders cellBorders = cell.getBorder();

                    // Border styles and colours are read from the pre-update style and compared
                    // with the model through the crossed side pairing used by createCellStyle.
                    short wrapTopBorderStyle = cellStyle.getBorderTopEnum().getCode();
                    short wrapLeftBorderStyle = cellStyle.getBorderLeftEnum().getCode();
                    short wrapRightBorderStyle = cellStyle.getBorderRightEnum().getCode();
                    short wrapBottomBorderStyle = cellStyle.getBorderBottomEnum().getCode();

                    ColorValue leftBorderColor = ExcelSheetUtils.getLeftBorderColor(excelManager.getWorkBook(), cellStyle);
                    ColorValue rightBorderColor = ExcelSheetUtils.getRightBorderColor(excelManager.getWorkBook(), cellStyle);
                    ColorValue topBorderColor = ExcelSheetUtils.getTopBorderColor(excelManager.getWorkBook(), cellStyle);
                    ColorValue bottomBorderColor = ExcelSheetUtils.getBottomBorderColor(excelManager.getWorkBook(), cellStyle);


                    // Any border side whose style or colour differs flags the same Border
                    // operation, so four differing sides record one kind of change.
                    if(wrapLeftBorderStyle != cellBorders.getRightStyle() || !leftBorderColor.isSameAs(cellBorders.getRightColor())) {
                        sheetOperation.setOperation(SheetOperation.OperationType.Border);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }
                    if(wrapRightBorderStyle != cellBorders.getTopStyle() || !rightBorderColor.isSameAs(cellBorders.getTopColor())) {
                        sheetOperation.setOperation(SheetOperation.OperationType.Border);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }

                    if(wrapTopBorderStyle != cellBorders.getBottomStyle() || !topBorderColor.isSameAs(cellBorders.getBottomColor())) {
                        sheetOperation.setOperation(SheetOperation.OperationType.Border);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }
                    if(wrapBottomBorderStyle != cellBorders.getLeftStyle() || !bottomBorderColor.isSameAs(cellBorders.getLeftColor())) {
                        sheetOperation.setOperation(SheetOperation.OperationType.Border);
                        excelManager.setNeedSave(true);
                        updated.set(true);
                        changed = true;
                    }


                    // The replacement comes from findOrCreateCellStyle, which may return a style
                    // already shared by other cells; the old style is left in the workbook.
                    if(changed) {
                        realCell.setCellStyle(findOrCreateCellStyle(cell));
                    }


                }

                // Clones taken after merged cells were added and styles applied, so the operation
                // carries both the pre-edit copy and the post-edit state.
                sheetOperation.setExtra(Cell2.cloneAll(cells));

                // Recording needs both the flag and an operation type; with no difference found,
                // no setOperation call is made before this check.
                if(record) {
                    if(sheetOperation.getOperation() != null) {
                        excelManager.getActionManager().record(sheetOperation);
                    }
                }


                return null;
            }

            @Override
            public void onFinish(Object data) {
                // The table is refreshed only for recorded updates that changed something, and the
                // callback is called success in every case.
                if(updated.get()) {
                    if(record) {
                        excelManager.getSmartTable().notifyDataChanged();
                    }
                }
                callBackSuccess(callback);
            }
        });
    }


    /**
     * Sets one border colour on the style; the side is chosen by comparing borderPosition with the
     * BORDER_ constants, which are tags used only for equality. An auto colour writes nothing, so
     * the side keeps whatever colour the style already had, which on a fresh style is the workbook
     * default.
     */
    void applyBorderColor(Workbook wb, Cell2 cell, CellStyle cellStyle, int borderPosition, ColorValue colorValue) {
        int[] rgb = appContext.util().color().toRgb(colorValue.getColor());

        // HSSF border colours are palette indexes, looked up or added as for fonts; XSSF takes a
        // new XSSFColor built from the RGB bytes.
        if(wb instanceof HSSFWorkbook) {
            if(!colorValue.getAuto()) {
                short index = ExcelSheetUtils.findOrAddPaletteColor((HSSFWorkbook) wb,(byte) rgb[0],(byte) rgb[1],(byte) rgb[2]);


                // Exactly one of these tests can match for a BORDER_ constant; any other value
                // sets no colour.
                if(borderPosition == BORDER_LEFT) {
                    cellStyle.setLeftBorderColor(index);
                }

                if(borderPosition == BORDER_RIGHT) {
                    cellStyle.setRightBorderColor(index);
                }

                if(borderPosition == BORDER_TOP) {
                    cellStyle.setTopBorderColor(index);
                }


                if(borderPosition == BORDER_BOTTOM) {
                    cellStyle.setBottomBorderColor(index);
                }
            }
        } else {
            XSSFCellStyle xssfCellStyle = (XSSFCellStyle) cellStyle;
            if(!colorValue.getAuto()) {
                XSSFColor xssfColor = new XSSFColor();
                byte[] rgbValue = new byte[] {(byte) rgb[0],(byte) rgb[1],(byte) rgb[2]};
                xssfColor.setRGB(rgbValue);
                if(borderPosition == BORDER_LEFT) {
                    xssfCellStyle.setLeftBorderColor(xssfColor);
                }

                if(borderPosition == BORDER_RIGHT) {
                    xssfCellStyle.setRightBorderColor(xssfColor);
                }

                if(borderPosition == BORDER_TOP) {
                    xssfCellStyle.setTopBorderColor(xssfColor);
                }


                if(borderPosition == BORDER_BOTTOM) {
                    xssfCellStyle.setBottomBorderColor(xssfColor);
                }
            }
        }
    }
}
