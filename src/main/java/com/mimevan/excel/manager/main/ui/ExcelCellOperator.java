/*
 * Edits the selected worksheet of the shared SmartExcelManager through cell models (Cell2) that
 * mirror Apache POI cells; the sheet model stores them as getCells()[column][row]. Most editing
 * methods change the models first. They then pass them to a style applier or to updateCells, which
 * write text, styles and formulas into the POI sheet, and finally repaint the SmartTable or reload
 * the sheet model. Structural edits (inserting and deleting rows and columns, unmerging, filling a
 * range) also move merged regions and picture anchors so they stay with their cells. Undoable
 * edits build a SheetOperation, mostly with the state before as its value and the state after as
 * its extra, and record it on the action manager. The copy buffer and the frozen column count are
 * kept per instance.
 */
package com.mimevan.excel.manager.main.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import excel.util.ExcelSheetUtils;
import excel.util.Thumbnail;

import app.excel.sheet.Cell2;
import app.excel.sheet.CellBorders;
import model.CellSize;
import app.excel.sheet.ColorValue;
import app.excel.sheet.Sheet2;
import app.excel.sheet.SheetData;
import app.excel.sheet.SheetOperation;

import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;

import max.main.AppContext;

import com.bin.david.form.core.TableConfig;
import style.CellAlign;
import callback.ResultCallback;
import max.main.util.AsyncTaskRunner;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.POIXMLDocumentPart;
import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.formula.FormulaParseException;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.ptg.AreaPtgBase;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.ptg.RefPtgBase;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressBase;
import org.apache.poi.ss.util.CellUtil;
import org.apache.poi.ss.util.ImageUtils;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFEvaluationWorkbook;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Instances come only from create. Each one holds its own copy buffer and frozen column count,
 * while excelManager is the shared manager fetched when the instance is built.
 */
public class ExcelCellOperator extends BaseManager {
    private ExcelCellOperator(AppContext context) {
        super(context);
    }

    /**
     * Clipboard of the last copy, set by setCopiedCells and read by pasteCells; while it is null
     * or empty, pasteCells returns without doing anything.
     */
    List<Cell2> copiedCells;
    /**
     * Position of the sheet that was selected when setCopiedCells was called.
     */
    int copiedPosition = 0;

    /**
     * Shared manager through which every method reaches the workbook, the selected sheet and its
     * model, the table view and the undo history; fetched once when the instance is created.
     */
    SmartExcelManager excelManager = SmartExcelManager.getShareManager();
    /**
     * Style applier built for this instance. Most style setters go through it, while the border
     * setters and clearStyle use the one from excelManager's cell manager.
     */
    CellStyleApplier styleUpdater = CellStyleApplier.create(appContext);

    /**
     * Fixes only column 0 in the table and records one frozen column, so cancelFreeze and
     * freezeSelectColumn can unfix it later; any fixed row count is left as it is.
     */
    public void freezeFirstColumn() {
        frozenColumnCount = 1;

        excelManager.getSmartTable().getTableData().getColumns().get(0).setFixed(true);
        excelManager.getSmartTable().notifyDataChanged();
    }

    /**
     * Factory in place of the private constructor; every call returns a new instance with its own
     * copy buffer and freeze count.
     */
    public static ExcelCellOperator create(AppContext context) {
        return new ExcelCellOperator(context);
    }

    /**
     * Reloads the selected model's display text from its sheet cell, using the cell's formatted
     * value, or an empty string when the sheet cell does not exist, then repaints the table.
     */
    public void updateCellText() {
        Cell2 cellModel = excelManager.getSelectCellModel();
        Cell cellValue = excelManager.getCell(cellModel);

        if (cellValue == null) {
            cellModel.setText("");
        }
        else {
            String cellString = ExcelSheetUtils.getCellFormattedValue(cellValue);
            cellModel.setText(cellString);
        }

        excelManager.getSmartTable().notifyDataChanged();
    }

    /**
     * Border style used by every border setter below, read from the app property on each call;
     * with nothing saved it falls back to the THIN code. saveBorderStyle stores values as
     * BorderStyle codes.
     */
    public int getLastBorderStyle() {
        short border = BorderStyle.THIN.getCode();

        if (appContext.propExist("APP_PROP_LAST_BORDER_STYLE")) {
            border = appContext.prop("APP_PROP_LAST_BORDER_STYLE", Short.class).shortValue();
        }

        return border;
    }

    /**
     * Border color for the border setters, read from the app property on each call and wrapped as
     * a ColorValue; black when the property is absent.
     */
    public ColorValue getLastBorderColor() {
        int color = Color.BLACK;

        if (appContext.propExist("APP_PROP_LAST_BORDER_COLOR")) {
            color = appContext.prop("APP_PROP_LAST_BORDER_COLOR", Integer.class).intValue();
        }

        return ColorValue.ofColor(color);
    }

    /**
     * Only remembers the choice; no cell changes until one of the border setters runs.
     */
    public void setThinBorder() {
        saveBorderStyle(BorderStyle.THIN.getCode());
    }

    public void saveBorderStyle(short style) {
        appContext.prop("APP_PROP_LAST_BORDER_STYLE", style);
    }

    public void setDashedBorder() {
        saveBorderStyle(BorderStyle.DASHED.getCode());
    }

    /**
     * Draws the remembered style and color along the edges of the selection's bounding box: each
     * cell gets the sides that lie on the box. For rows 2..4 and columns 1..3, the cell at row 2,
     * column 1 gets a top and a left border and the centre cell gets none, while a single-cell
     * selection gets all four sides. Sides already set are kept, and the style helper writes the
     * models to the sheet and calls back.
     */
    public void setOuterBorder(List<Cell2> cellModels, ResultCallback callback) {
        CellRangeAddressBase selectionRange = getSelectionRange(cellModels);

        for (Cell2 cellModel : cellModels) {
            if (cellModel.getColumnIndex() == selectionRange.getLastColumn()) {
                cellModel.getBorder().setRightStyle(getLastBorderStyle());
                cellModel.getBorder().setRightColor(getLastBorderColor());
            }

            if (cellModel.getColumnIndex() == selectionRange.getFirstColumn()) {
                cellModel.getBorder().setLeftStyle(getLastBorderStyle());
                cellModel.getBorder().setLeftColor(getLastBorderColor());
            }

            if (cellModel.getRowIndex() == selectionRange.getLastRow()) {
                cellModel.getBorder().setBottomStyle(getLastBorderStyle());
                cellModel.getBorder().setBottomColor(getLastBorderColor());
            }

            if (cellModel.getRowIndex() == selectionRange.getFirstRow()) {
                cellModel.getBorder().setTopStyle(getLastBorderStyle());
                cellModel.getBorder().setTopColor(getLastBorderColor());
            }
        }

        excelManager.getCellManager().getStyleHelper().updateCells(cellModels, callback);
    }

    /**
     * Same scheme as setOuterBorder, limited to the right side of cells in the last column of the
     * bounding box.
     */
    public void setRightBorder(List<Cell2> cellModels, ResultCallback callback) {
        CellRangeAddressBase selectionRange = getSelectionRange(cellModels);

        for (Cell2 cellModel : cellModels) {
            if (cellModel.getColumnIndex() == selectionRange.getLastColumn()) {
                cellModel.getBorder().setRightStyle(getLastBorderStyle());
                cellModel.getBorder().setRightColor(getLastBorderColor());
            }
        }

        excelManager.getCellManager().getStyleHelper().updateCells(cellModels, callback);
    }

    /**
     * Same scheme, limited to the left side of cells in the first column of the bounding box.
     */
    public void setLeftBorder(List<Cell2> cellModels, ResultCallback callback) {
        CellRangeAddressBase selectionRange = getSelectionRange(cellModels);

        for (Cell2 cellModel : cellModels) {
            if (cellModel.getColumnIndex() == selectionRange.getFirstColumn()) {
                cellModel.getBorder().setLeftStyle(getLastBorderStyle());
                cellModel.getBorder().setLeftColor(getLastBorderColor());
            }
        }

        excelManager.getCellManager().getStyleHelper().updateCells(cellModels, callback);
    }

    /**
     * Bounding box of the cells in any order: the first and last elements seed the bounds and the
     * loop widens them. Cells at (row 2, column 3) and (row 4, column 1) give rows 2..4 and
     * columns 1..3. The list must not be empty, since list.get(0) throws otherwise.
     */
    public CellRangeAddress getSelectionRange(List<Cell2> list) {
        Cell2 firstCell = list.get(0);

        int minRow = firstCell.getRowIndex();
        int minColumn = firstCell.getColumnIndex();

        int maxRow = list.get(list.size() - 1).getRowIndex();
        int maxColumn = list.get(list.size() - 1).getColumnIndex();

        for (Cell2 lastCell : list) {
            if (minColumn > lastCell.getColumnIndex()) {
                minColumn = lastCell.getColumnIndex();
            }

            if (minRow > lastCell.getRowIndex()) {
                minRow = lastCell.getRowIndex();
            }

            if (maxRow < lastCell.getRowIndex()) {
                maxRow = lastCell.getRowIndex();
            }

            if (maxColumn < lastCell.getColumnIndex()) {
                maxColumn = lastCell.getColumnIndex();
            }
        }

        return new CellRangeAddress(minRow, maxRow, minColumn, maxColumn);
    }

    /**
     * Same scheme, limited to the bottom side of cells in the last row of the bounding box.
     */
    public void setBottomBorder(List<Cell2> cellModels, ResultCallback callback) {
        CellRangeAddressBase selectionRange = getSelectionRange(cellModels);

        for (Cell2 cellModel : cellModels) {
            if (cellModel.getRowIndex() == selectionRange.getLastRow()) {
                cellModel.getBorder().setBottomStyle(getLastBorderStyle());
                cellModel.getBorder().setBottomColor(getLastBorderColor());
            }
        }

        excelManager.getCellManager().getStyleHelper().updateCells(cellModels, callback);
    }

    /**
     * Same scheme, limited to the top side of cells in the first row of the bounding box.
     */
    public void setTopBorder(List<Cell2> cellModels, ResultCallback callback) {
        CellRangeAddressBase selectionRange = getSelectionRange(cellModels);

        for (Cell2 cellModel : cellModels) {
            if (cellModel.getRowIndex() == selectionRange.getFirstRow()) {
                cellModel.getBorder().setTopStyle(getLastBorderStyle());
                cellModel.getBorder().setTopColor(getLastBorderColor());
            }
        }

        excelManager.getCellManager().getStyleHelper().updateCells(cellModels, callback);
    }

    /**
     * Unlike the edge setters, gives every cell all four sides, so inner gridlines are drawn too
     * and no bounding box is needed.
     */
    public void setAllBorders(List<Cell2> cellModels, ResultCallback callback) {
        for (Cell2 cellModel : cellModels) {
            cellModel.getBorder().setRightStyle(getLastBorderStyle());
            cellModel.getBorder().setRightColor(getLastBorderColor());

            cellModel.getBorder().setLeftStyle(getLastBorderStyle());
            cellModel.getBorder().setLeftColor(getLastBorderColor());

            cellModel.getBorder().setBottomStyle(getLastBorderStyle());
            cellModel.getBorder().setBottomColor(getLastBorderColor());

            cellModel.getBorder().setTopStyle(getLastBorderStyle());
            cellModel.getBorder().setTopColor(getLastBorderColor());
        }

        excelManager.getCellManager().getStyleHelper().updateCells(cellModels, callback);
    }

    /**
     * Inserts as many columns as the selection covers, with undo recorded (push true) and no cells
     * to refresh.
     */
    public void insertColumn(List<Cell2> selectCellModels, ResultCallback callback) {
        insertColumns(selectCellModels, true, null, callback);
    }

    /**
     * Distinct column indices of the selection, widened for merged regions. The first time a
     * column is seen, the (lastColumn - firstColumn) columns right after it are added as well. A
     * cell at column 2 inside a region over columns 2..4 yields 2, 3 and 4, and a later cell at
     * column 3 is skipped as already present. countColumns uses the size of this list.
     */
    private List<Integer> collectColumns(List<Cell2> selectCellModels) {
        List<Integer> allColumns = new ArrayList<Integer>();
        for (Cell2 temp : selectCellModels) {
            boolean hasRow = false;
            for (Integer row : allColumns) {
                if (row == temp.getColumnIndex()) {
                    hasRow = true;
                    break;
                }
            }

            if (!hasRow) {
                allColumns.add(temp.getColumnIndex());

                CellRangeAddressBase mergedRegion = getMergedRegionOf(temp);
                if(mergedRegion != null) {
                    int firstColumn = mergedRegion.getFirstColumn();
                    int columnCount = (mergedRegion.getLastColumn() - firstColumn);

                    if (columnCount > 0) {
                      for (int i = 0; i < columnCount; i++) {
                          allColumns.add(temp.getColumnIndex() + i + 1);
                      }
                    }
                }
            }
        }

        return allColumns;
    }

    /**
     * Shifts picture anchors after rows or columns move. Anchors whose top-left row is at or after
     * startRow move by offsetRow, and those whose top-left column is at or after startColumn move
     * by offsetColumn. The work goes to the method for the file format, and a zero offset leaves
     * that direction alone.
     */
    final void adjustPictures(int startRow, int offsetRow, int startColumn, int offsetColumn) {
        if(excelManager.isXLSX()) {
            adjustXlsxPictures(startRow, offsetRow, startColumn, offsetColumn);
        }

        if(excelManager.isXLS()) {
            adjustXlsPictures(startRow, offsetRow, startColumn, offsetColumn);
        }
    }

    private void adjustXlsPictures(int startRow, int offsetRow, int startColumn, int offsetColumn) {
    }

    /**
     * Scans every drawing related to the sheet and keeps the pictures whose anchor cell in the
     * sheet model holds an image. Anchors are collected first and shifted afterwards, so the shape
     * lists are not changed while they are walked. A picture can land in both lists and then moves
     * in both directions. After each shift, resizePictureAnchor fits the anchor to the cell it now
     * starts in.
     */
    private void adjustXlsxPictures(int startRow, int offsetRow, int startColumn, int offsetColumn) {
        List<XSSFClientAnchor> pictureRows = new ArrayList<XSSFClientAnchor>();
        List<XSSFClientAnchor> pictureColumns = new ArrayList<XSSFClientAnchor>();

        XSSFSheet sheet = (XSSFSheet)excelManager.getSelectSheet();

        for(POIXMLDocumentPart childPart : sheet.getRelations()) {
            if(childPart instanceof XSSFDrawing) {
                XSSFDrawing drawing = (XSSFDrawing)childPart;
                for(XSSFShape shape : drawing.getShapes()) {
                    if(shape instanceof XSSFPicture) {
                        XSSFPicture picture = (XSSFPicture)shape;
                        XSSFClientAnchor clientAnchor = picture.getClientAnchor();

                        if(clientAnchor.getRow1() >= startRow && offsetRow != 0) {
                            try {
                                // The sheet model is indexed column first, then row.
                                Cell2 cellModel = excelManager.getSelectSheetModel().getCells()[clientAnchor.getCol1()][clientAnchor.getRow1()];

                                if (cellModel.getImage() != null) {
                                    pictureRows.add(clientAnchor);
                                }
                            }
                            catch (Exception ex) {
                                // Pictures outside the loaded sheet model are skipped
                                continue;
                            }
                        }

                        if(clientAnchor.getCol1() >= startColumn && offsetColumn != 0) {
                            try {
                                Cell2 cellModel = excelManager.getSelectSheetModel().getCells()[clientAnchor.getCol1()][clientAnchor.getRow1()];

                                if (cellModel.getImage() != null) {
                                    pictureColumns.add(clientAnchor);
                                }
                            }
                            catch (Exception ex) {
                                // Pictures outside the loaded sheet model are skipped
                            }
                        }
                    }
                }
            }
        }

        for(XSSFClientAnchor clientAnchor : pictureRows) {
            clientAnchor.setRow1(clientAnchor.getRow1() + offsetRow);
            clientAnchor.setRow2(clientAnchor.getRow2() + offsetRow);

            resizePictureAnchor(sheet, clientAnchor);
        }

        for(XSSFClientAnchor clientAnchor : pictureColumns) {
            clientAnchor.setCol1(clientAnchor.getCol1() + offsetColumn);
            clientAnchor.setCol2(clientAnchor.getCol2() + offsetColumn);

            resizePictureAnchor(sheet, clientAnchor);
        }
    }

    /**
     * Fits the picture into the cell at the anchor's top-left and keeps the bitmap's aspect ratio.
     * It compares the image's width-to-height ratio with the cell's, filling the cell's width when
     * the image is relatively wider and its height otherwise. The bitmap is read from the sheet
     * model at the anchor's current position, so the anchor must already be shifted. Any exception
     * is printed and swallowed.
     */
    private void resizePictureAnchor(XSSFSheet sheet, XSSFClientAnchor clientAnchor) {
        try {
            Cell2 cellModel = excelManager.getSelectSheetModel().getCells()[clientAnchor.getCol1()][clientAnchor.getRow1()];
            Bitmap bitmap = cellModel.getImage();

            double rowHeightInPixels = ImageUtils.getRowHeightInPixels(sheet, clientAnchor.getRow1());
            double columnWidthInPixels = sheet.getColumnWidthInPixels(clientAnchor.getCol1());

            // Pixels are converted at Units.EMU_PER_PIXEL (9525 EMU each). Dividing by 9525
            // therefore gives back the pixel width: 64 px -> 609600 EMU -> 64.
            int toEMU = (int) (columnWidthInPixels * Units.EMU_PER_PIXEL);
            double columnWidthPx = (double)toEMU / Units.EMU_PER_PIXEL;

            // Cell shape as width over height. It is truncated to three decimals and raised by
            // 0.125, so an image must be clearly wider than the cell to be fitted by width. A 64 x
            // 20 px cell gives 3.2, which is compared as 3.325.
            double cellRatio = columnWidthInPixels / rowHeightInPixels;

            DecimalFormat df = new DecimalFormat("0.###");
            df.setRoundingMode(RoundingMode.DOWN);
            String formatCellRatio = df.format(cellRatio);
            double cellRatioDouble = Double.parseDouble(formatCellRatio);
            cellRatioDouble = cellRatioDouble + 0.125;

            double imageRatio = (double)bitmap.getWidth() / (double)bitmap.getHeight();
            double newRowWidth = rowHeightInPixels * imageRatio;
            double newColumnHeight = columnWidthInPixels / imageRatio;

            // The picture starts at the top-left corner of its first cell.
            clientAnchor.setDx1(0);
            clientAnchor.setDy1(0);

            if (imageRatio > cellRatioDouble) {
                // Fitted by width. A 400 x 100 image (ratio 4) in the cell above gets 64 / 4 = 16
                // px of height, so Dy2 = 152400. Dx2 is columnWidthPx * 9525, which is 609600 for a
                // 64 px column.
                clientAnchor.setDx2((int) (columnWidthPx * Units.EMU_PER_PIXEL));
                clientAnchor.setDy2((int) (newColumnHeight * Units.EMU_PER_PIXEL));
            } else {
                // Fitted by height. A square image (ratio 1) in a 64 x 20 px cell is 20 px wide
                // and 20 px high, so Dx2 and Dy2 are both 20 * 9525 = 190500.
                clientAnchor.setDx2((int) (newRowWidth * Units.EMU_PER_PIXEL));
                clientAnchor.setDy2((int) (rowHeightInPixels * Units.EMU_PER_PIXEL));
            }

            // Makes sure the anchored cell exists in the sheet, creating the row and an empty
            // centred cell when needed.
            Row row = sheet.getRow(cellModel.getRowIndex());
            if(row == null) {
                row = sheet.createRow(cellModel.getRowIndex());
            }

            if(row.getCell(cellModel.getColumnIndex()) == null) {
                createEmptyCell(row, cellModel.getColumnIndex());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Selects and returns the top-left model cell, or null when no sheet model is loaded.
     */
    public Cell2 getFirstCell() {
        Sheet2 model = excelManager.getSelectSheetModel();
        if(model != null) {
            Cell2 firstCell = model.getCells()[0][0];

            selectCell(firstCell);

            return firstCell;
        }

        return null;
    }

    /**
     * Converts the model's sheet row and column to the table's UI position through the provider,
     * then shows and selects that cell.
     */
    public void selectCell(Cell2 cell2) {
        int row = cell2.getRowIndex();
        int column = cell2.getColumnIndex();

        int[] uiRowAndColumn = excelManager.getSmartTable().getProvider().getUiPosition(row, column);
        excelManager.getSmartTable().getMatrixHelper().showAndSelectCell(uiRowAndColumn[0], uiRowAndColumn[1]);
    }

    /**
     * Moves the table selection one row down in the same column and returns that model. Without a
     * selected cell it selects the first cell instead. At the last row of the column it returns
     * null and selects nothing new.
     */
    public Cell2 getNextCell() {
        Cell2 selectCellModel = null;

        if(excelManager.getSelectCellModel() != null) {
            Sheet2 sheet2 = excelManager.getSelectSheetModel();

            int row = excelManager.getSelectCellModel().getRowIndex();
            int column = excelManager.getSelectCellModel().getColumnIndex();

            if (row + 1 < sheet2.getCells()[column].length) {
                selectCellModel = sheet2.getCells()[column][row + 1];

                row += 1;

                int[] uiRowAndColumn = excelManager.getSmartTable().getProvider().getUiPosition(row, column);
                excelManager.getSmartTable().getMatrixHelper().showAndSelectCell(uiRowAndColumn[0], uiRowAndColumn[1]);
            }
        }
        else {
            return getFirstCell();
        }

        return selectCellModel;
    }

    /**
     * Lookup only; unlike findAndRemoveMergedRegion, this leaves the sheet's merged regions as they
     * are.
     */
    public CellRangeAddress getMergedRegionOf(Cell2 cell) {
        return findMergedRegion(excelManager.getSelectSheet(), cell.getRowIndex(), cell.getColumnIndex());
    }

    /**
     * A null list is ignored without calling back. Models already at the requested alignment are
     * not changed, but every model in the list is still passed to the style applier, which writes
     * the styles and calls back.
     */
    public void setAlignment(List<Cell2> cellModels, Paint.Align align, ResultCallback callback) {
        if(cellModels == null) {
            return;
        }

        for (Cell2 model : cellModels) {
            if(model.getTextAlign() == align) {
                continue;
            }

            model.setTextAlign(align);
        }

        styleUpdater.updateCells(cellModels, callback);
    }

    /**
     * Same pattern as setAlignment for vertical alignment.
     */
    public void setVerticalAlign(List<Cell2> cellModels, CellAlign align, ResultCallback callback) {
        if(cellModels == null) {
            return;
        }

        for (Cell2 model : cellModels) {
            if(model.getVerticalAlign() == align) {
                continue;
            }

            model.setVerticalAlign(align);
        }

        styleUpdater.updateCells(cellModels, callback);
    }

    /**
     * Applies the built-in General format through setFormat.
     */
    public void setGeneralFormat(List<Cell2> cellModels, ResultCallback callback) {
        setFormat(cellModels, "General", callback);
    }

    /**
     * Turns the format string into a workbook data format index (POI's getFormat registers a new
     * string) and applies it through setNumberFormat with undo recording on.
     */
    public void setFormat(List<Cell2> cellModels, String format, ResultCallback callback) {
        setNumberFormat(cellModels, excelManager.getWorkBook().createDataFormat().getFormat(format), true, callback);
    }

    /**
     * Builds a two-section format: positive, then negative in parentheses, with the symbol quoted
     * as a literal. For symbol $ and decimal 0.00 the string is "$"#,##0.00_);("$"#,##0.00). The
     * _) pads positive numbers by the width of a closing parenthesis so they line up with
     * negatives.
     */
    public void setCurrencyFormat(List<Cell2> cellModels, String symbol, String decimal, ResultCallback callback) {
        String formatString = "\"" + symbol + "\"#,##" + decimal + "_);(\"" + symbol + "\"#,##" + decimal + ")";
        setFormat(cellModels, formatString, callback);
    }

    /**
     * Sets the flag on every model, then the style applier writes each model's style and calls
     * back; a null list returns without calling back. The font, color and wrap setters below
     * follow the same pattern.
     */
    public void setUnderline(List<Cell2> cellModels, boolean underline, ResultCallback callback) {
        if(cellModels == null) {
            return;
        }

        for (Cell2 model : cellModels) {
            model.setUnderline(underline);
        }

        styleUpdater.updateCells(cellModels, callback);
    }

    /**
     * Sets the models' wrap-text flag to the given value, the same change setWrapText makes.
     */
    public void setShrinkToFit(List<Cell2> cellModels, boolean wrapText, ResultCallback callback) {
        if(cellModels == null) {
            return;
        }

        for (Cell2 model : cellModels) {
            model.setWrapText(wrapText);
        }

        styleUpdater.updateCells(cellModels, callback);
    }

    public void setFontSize(List<Cell2> cellModels, int fontSize, ResultCallback callback) {
        if(cellModels == null) {
            return;
        }

        for (Cell2 model : cellModels) {
            model.setFontSize(fontSize);
        }

        styleUpdater.updateCells(cellModels, callback);
    }

    /**
     * The int color is wrapped in a new ColorValue for each model.
     */
    public void setFontColor(List<Cell2> cellModels, int color, ResultCallback callback) {
        if(cellModels == null) {
            return;
        }

        for (Cell2 model : cellModels) {
            model.setTextColor(ColorValue.ofColor(color));
        }

        styleUpdater.updateCells(cellModels, callback);
    }

    public void setBackgroundColor(List<Cell2> cellModels, int color, ResultCallback callback) {
        if(cellModels == null) {
            return;
        }

        for (Cell2 model : cellModels) {
            model.setBackgroundColor(ColorValue.ofColor(color));
        }

        styleUpdater.updateCells(cellModels, callback);
    }

    public void setBold(List<Cell2> cellModels, boolean bold, ResultCallback callback) {
        if(cellModels == null) {
            return;
        }

        for (Cell2 model : cellModels) {
            model.setBold(bold);
        }

        styleUpdater.updateCells(cellModels, callback);
    }

    public void setItalic(List<Cell2> cellModels, boolean italic, ResultCallback callback) {
        if(cellModels == null) {
            return;
        }

        for (Cell2 model : cellModels) {
            model.setItalic(italic);
        }

        styleUpdater.updateCells(cellModels, callback);
    }

    public void setWrapText(List<Cell2> cellModels, boolean wrapText, ResultCallback callback) {
        if(cellModels == null) {
            return;
        }

        for (Cell2 model : cellModels) {
            model.setWrapText(wrapText);
        }

        styleUpdater.updateCells(cellModels, callback);
    }

    /**
     * Writes the selected cell's text into the sheet, refreshes formulas and records undo. It
     * returns the list to use as the new selection, which is the next row's cell when moveNextCell
     * is set.
     */
    public List<Cell2> refreshSelection(boolean moveNextCell, Runnable runnable) {
        List<Cell2> selectCellModels = excelManager.getSelectCellModel().asList();
        return updateCells(selectCellModels, moveNextCell, true, runnable);
    }

    /**
     * Same write, with formula refresh on, for any list of models; fillSeries and sumCells go
     * through here.
     */
    public List<Cell2> refreshFormulas(List<Cell2> cellModels, boolean moveNextCell, Runnable runnable) {
        return updateCells(cellModels, moveNextCell, true, runnable);
    }

    /**
     * Matches by row and column, not by object identity, so a clone of a listed model also counts.
     */
    public boolean containsCell(List<Cell2> cellModels, Cell2 cell) {
        for (Cell2 cellModel : cellModels) {
            if (cellModel.getRowIndex() == cell.getRowIndex() && cellModel.getColumnIndex() == cell.getColumnIndex()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Writes each model's text into its sheet cell. The model's raw value holds the input (a
     * formula with its "=" or the stored string), and its text holds what is shown. A cell whose
     * text equals its raw value is only redisplayed, so unchanged cells are neither re-evaluated nor
     * recorded for undo. Returns the list passed in, or the next cell's list when moveNextCell
     * moved the selection.
     */
    public List<Cell2> updateCells(List<Cell2> cellModels, boolean moveNextCell, boolean refreshFormula, Runnable runnable) {
        // A null or empty list writes nothing, but it still runs the runnable and is returned
        // unchanged.
        if(cellModels == null || cellModels.size() == 0) {
            if(runnable != null) {
                runnable.run();
            }

            return cellModels;
        }

        // The operation holds the sheet position and the models being edited; its value and extra
        // become the before and after states.
        SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), cellModels);
        sheetOperation.setOperation(SheetOperation.OperationType.TextValue);

        // Undo snapshot taken before any write. Its text is set back to the raw value, so
        // undoing restores what was typed, not its displayed result.
        sheetOperation.setValue(copyCells(cellModels));
        for(Cell2 model : (List<Cell2>)sheetOperation.getValue()) {
            model.setText(model.getRealValue());
        }

        boolean needUpdateFormula = false;

        for(Cell2 cellModel : cellModels) {
            String inputValue = cellModel.getText();

            // A missing sheet cell is created so that the write below always has a target.
            Cell cell = excelManager.getCell(cellModel);

            if(cell == null) {
                cell = excelManager.createCell(cellModel);
            }

            // 判断是否是公式，将第一位去掉，如果有结果就显示结果，如果没结果就显示原内容
            boolean setHorizontalAlign = true;

            // Formula path for text that starts with "=". Typing =A1+1 into a cell whose raw value
            // is 5 takes the else branch. The cell gets formula A1+1, and the model keeps "=A1+1"
            // as its raw value while showing the evaluated result.
            if (inputValue != null && inputValue.length() > 0 && inputValue.substring(0, 1).equals("=")) {
                try {
                    if (inputValue.equals(cellModel.getRealValue())) {
                        cellModel.setText(ExcelSheetUtils.getCellFormattedValue(cell));

                        setHorizontalAlign = false;
                    }
                    else {
                        // The sheet stores formulas without the leading "="; the raw value set below
                        // keeps it.
                        cell.setCellFormula(inputValue.substring(1));
                        cell.setCellType(CellType.FORMULA);
                        // Evaluated right after the formula is set, so the model shows the result
                        // rather than the formula.
                        String cellValue = ExcelSheetUtils.getEvaluatedCellValue(excelManager.getWorkBook(), cell);
                        cellModel.setRealValue(inputValue);
                        cellModel.setText(cellValue);

                        // Restyles the sheet cell from the model; a result containing line breaks
                        // also turns on wrapping.
                        setCellText(cellModel, cellValue);

                        excelManager.setNeedSave(true);
                        needUpdateFormula = true;
                    }
                }
                catch (FormulaParseException ex) {
                    // A formula POI cannot parse restores the model from the sheet cell and stops.
                    // Later cells in the list are not written, no formula refresh runs and nothing
                    // is recorded for undo, but the runnable still runs.
                    appContext.toast("公式无效");

                    cellModel.setRealValue(ExcelSheetUtils.getCellStringValue(cell));
                    cellModel.setText(ExcelSheetUtils.getCellFormattedValue(cell));

                    if (runnable != null) {
                        runnable.run();
                    }

                    return cellModels;
                }
            }
            else {
                // Plain value path, compared against the sheet cell's stored string, so retyping
                // the same value only redisplays it. Otherwise setCellValueFromString writes the
                // input, and the raw value is read back from the cell so that it matches what the
                // cell stored.
                if (ExcelSheetUtils.getCellStringValue(cell).equals(inputValue)) {
                    cellModel.setText(ExcelSheetUtils.getCellFormattedValue(cell));

                    setHorizontalAlign = false;
                }
                else {
                    ExcelSheetUtils.setCellValueFromString(cell, inputValue);

                    setCellText(cellModel, inputValue);

                    cellModel.setRealValue(ExcelSheetUtils.getCellStringValue(cell));

                    excelManager.setNeedSave(true);
                    needUpdateFormula = true;
                }
            }

            // Cells whose value changed take their horizontal alignment from the sheet cell;
            // redisplayed cells keep the model's alignment.
            if(setHorizontalAlign) {
                cellModel.setTextAlign(ExcelSheetUtils.getHorizontalAlign(cell));
            }
        }

        // With refreshFormula, the after-state clone and the undo record wait for
        // excelManager.updateFormula's callback, so they see recalculated results. The operation
        // is recorded only when at least one cell changed. Without refreshFormula, the runnable
        // runs at once and nothing is recorded.
        if(refreshFormula) {
            // Effectively final copies for the anonymous Runnable.
            List<Cell2> finalCellModels = cellModels;
            boolean finalNeedUpdateFormula = needUpdateFormula;
            excelManager.updateFormula(new Runnable() {
                @Override
                public void run() {
                    sheetOperation.setExtra(Cell2.cloneAll(finalCellModels));

                    if(finalNeedUpdateFormula) {
                        excelManager.getActionManager().record(sheetOperation);
                    }

                    if(runnable != null) {
                        runnable.run();
                    }
                }
            });
        }
        else {
            if(runnable != null) {
                runnable.run();
            }
        }

        // The selection moves as soon as updateFormula returns, whether or not its callback has
        // run yet; without a next row, the list passed in is returned.
        if(moveNextCell) {
            Cell2 nextCell = getNextCell();
            if(nextCell != null) {
                cellModels = nextCell.asList();
            }
        }

        return cellModels;
    }

    /**
     * Restyles the sheet cell from the model after a write. Any CR LF, CR or LF in the text first
     * turns the model's wrap flag on, so the new style wraps; the flag is never turned off here.
     * Returns quietly when getCell yields no cell.
     */
    void setCellText(Cell2 cellModel, String text) {
        Cell cell = getCell(cellModel);

        if(cell == null) {
            return;
        }

        if (text.contains("\r\n") || text.contains("\r") || text.contains("\n")) {
            cellModel.setWrapText(true);
        }

        cell.setCellStyle(styleUpdater.createCellStyle(cellModel));
    }

    /**
     * Turns a zero-based row index into the one-based number used in addresses: 0 becomes 1.
     */
    public int toRowNumber(int row) {
        return row + 1;
    }

    /**
     * Turns a zero-based column index into letters in bijective base 26. Each pass takes the last
     * letter, and from the second pass on it first subtracts one, because the letters have no zero
     * digit. Trace: 0 gives A and 25 gives Z. For 26, the first pass gives A and leaves 1, then 1
     * - 1 = 0 gives A, so AA; 27 gives AB.
     */
    public String columnName(int index) {
        String column = "";

        while (true) {
            if (column.length() > 0) {
                index -= 1;
            }

            int remain = index % 26;

            char columnName = (char)('A' + remain);
            column = columnName + column;
            index = (index - remain) / 26;

            if (index > 0) {
                continue;
            }
            else {
                break;
            }
        }

        return column;
    }

    /**
     * Takes the first run of letters in the text and converts it through excelManager, so "B12"
     * uses "B" alone. Returns -1 when there are no letters or the conversion throws.
     */
    public int getColumnIndex(String text) {
        Pattern patternColumnName = Pattern.compile("[a-zA-Z]+");
        Matcher matcherColumnName = patternColumnName.matcher(text);
        if (matcherColumnName.find()) {
            String columnNameString = matcherColumnName.group(0);
            try {
                return excelManager.getColumnIndexByLetter(columnNameString);
            } catch (Exception ex) {
                return -1;
            }
        }

        return -1;
    }

    /**
     * Takes the first run of digits and turns the one-based row number into a zero-based index:
     * "B12" gives 11. No digits, or digits too long for an int, give -1, and "A0" also gives -1
     * through the subtraction.
     */
    public int parseRowIndex(String text) {
        Pattern pattern = Pattern.compile("\\d+"); // the pattern to search for
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            String digitsString = matcher.group(0);
            int digits = 0;

            try {
                digits = Integer.parseInt(digitsString);
            } catch (Exception ex) {
                return -1;
            }

            return digits - 1;
        }

        return -1;
    }

    /**
     * Copies the source model onto the target. When the source's raw value is a formula, the
     * target's text becomes that formula shifted by the distance between the two cells: =A1+$B$1
     * in C1 pasted to C3 becomes =A3+$B$1. If the source sheet cell does not exist, the text stays
     * as copyTo left it.
     */
    final void copyCellFormula(Cell2 copyCellModel, Cell2 pasteCellModel) {
        copyCellModel.copyTo(pasteCellModel);

        if (copyCellModel.getRealValue() != null && copyCellModel.getRealValue().length() > 0 && copyCellModel.getRealValue().substring(0, 1).equals("=")) {
            Cell copyCell = excelManager.getCell(copyCellModel);
            if(copyCell == null) {
                return;
            }

            Cell pasteCell = excelManager.getCell(pasteCellModel);

            if(pasteCell == null) {
                pasteCell = excelManager.createCell(pasteCellModel);
            }
            String formula = buildShiftedFormula(excelManager.getSelectSheet(), copyCell, pasteCell);
            pasteCellModel.setText("=" + formula);
            // Clearing the raw value makes the pasted text differ from it, so updateCells parses and
            // evaluates the shifted formula instead of only redisplaying it.
            pasteCellModel.setRealValue("");
        }
    }

    /**
     * Moves a formula the way a relative paste does. It parses the source cell's formula into POI
     * tokens, adds the row and column offsets to every relative part of cell and area references,
     * and renders the tokens back without a leading "=". Absolute ($) parts keep their value.
     * Returns null when an argument is missing, the source is not a formula cell, or the cell
     * belongs to an array formula.
     */
    private String buildShiftedFormula(Sheet sheet, Cell src, Cell dest) {
        if (src == null || dest == null || sheet == null || src.getCellTypeEnum() != CellType.FORMULA) {
            return null;
        }

        if (src.isPartOfArrayFormulaGroup()) {
            return null;
        }

        String formula = src.getCellFormula();

        // Offsets are destination minus source, so pasting down or to the right shifts references
        // by a positive amount.
        int rowDiff = dest.getRowIndex() - src.getRowIndex();
        int colDiff = dest.getColumnIndex() - src.getColumnIndex();

        FormulaParsingWorkbook fpwb = null;
        FormulaRenderingWorkbook frwb = null;

        // The parsing and rendering workbook must match the file format, and one evaluation
        // workbook serves both roles.
        if (sheet instanceof XSSFSheet) {
            fpwb = XSSFEvaluationWorkbook.create((XSSFWorkbook) sheet.getWorkbook());
            frwb = (XSSFEvaluationWorkbook) fpwb;
        }

        if (sheet instanceof HSSFSheet) {
            fpwb = HSSFEvaluationWorkbook.create((HSSFWorkbook) sheet.getWorkbook());
            frwb = (HSSFEvaluationWorkbook) fpwb;
        }

        // use POI's parser to extract the formula tokens
        Ptg[] ptgs = FormulaParser.parse(formula, fpwb, FormulaType.CELL, sheet.getWorkbook().getSheetIndex(sheet));

        // Shift the relative parts of each cell and area reference by the offset between the two cells
        for (Ptg ptg : ptgs) {
            // Only RefPtgBase and AreaPtgBase tokens are touched; every other token is rendered
            // as parsed.
            if (ptg instanceof RefPtgBase) {
                RefPtgBase ref = (RefPtgBase) ptg;

                if (ref.isColRelative()) {
                    ref.setColumn(ref.getColumn() + colDiff);
                }

                if (ref.isRowRelative()) {
                    ref.setRow(ref.getRow() + rowDiff);
                }
            } else if (ptg instanceof AreaPtgBase) {
                AreaPtgBase ref = (AreaPtgBase) ptg;

                if (ref.isFirstColRelative()) {
                    ref.setFirstColumn(ref.getFirstColumn() + colDiff);
                }

                if (ref.isLastColRelative()) {
                    ref.setLastColumn(ref.getLastColumn() + colDiff);
                }

                if (ref.isFirstRowRelative()) {
                    ref.setFirstRow(ref.getFirstRow() + rowDiff);
                }

                if (ref.isLastRowRelative()) {
                    ref.setLastRow(ref.getLastRow() + rowDiff);
                }
            }
        }

        String renderedFormula = FormulaRenderer.toFormulaString(frwb, ptgs);

        return renderedFormula;
    }

    /**
     * Lookup on the selected sheet; freezeSelectRow uses it to extend a row freeze to the bottom
     * of a merged region.
     */
    public CellRangeAddress findSelectedMergedRegion(int row, int column) {
        return findMergedRegion(excelManager.getSelectSheet(), row, column);
    }

    public CellRangeAddress findMergedRegionInSheet(Sheet sheet, Cell2 cell2) {
        return findMergedRegion(sheet, cell2.getRowIndex(), cell2.getColumnIndex());
    }

    /**
     * Linear scan that returns the first merged region containing the row and column, or null;
     * nothing is removed.
     */
    public CellRangeAddress findMergedRegion(Sheet sheet, int row, int column) {
        for (int i = 0, size = sheet.getNumMergedRegions(); i < size; i++) {
            CellRangeAddress merged = sheet.getMergedRegion(i);

            int firstColumn = merged.getFirstColumn();
            int lastColumn = merged.getLastColumn();

            int firstRow = merged.getFirstRow();
            int lastRow = merged.getLastRow();

            if (row < firstRow || row > lastRow) {

            } else {
                if (column >= firstColumn && column <= lastColumn) {
                    return merged;
                }
            }
        }

        return null;
    }

    /**
     * Prepares the range from its top-left cell with clearSelectCell set; see copyRangeCells.
     */
    public void copyRange(int cellMinRow, int cellMaxRow, int cellMinColumn, int cellMaxColumn, ResultCallback callback) {
        copyRangeCells(cellMinRow, cellMaxRow, cellMinColumn, cellMaxColumn, true, callback);
    }

    /**
     * True when any cell of the range other than its top-left has text or an image, so content in
     * the top-left alone does not count. Rows and columns are inclusive and must lie inside the
     * sheet model.
     */
    public boolean hasData(int cellMinRow, int cellMaxRow, int cellMinColumn, int cellMaxColumn) {
        boolean hasData = false;

        for (int row = cellMinRow; row < cellMaxRow + 1; row++) {
            for (int column = cellMinColumn; column < cellMaxColumn + 1; column++) {
                if (!(cellMinRow == row && cellMinColumn == column)) {
                    Cell2 selectCell = excelManager.getSelectSheetModel().getCells()[column][row];
                    if (appContext.util().str().isNotEmpty(selectCell.getText()) || (selectCell.getImage() != null)) {
                        hasData = true;
                    }
                }
            }
        }

        return hasData;
    }

    /**
     * Prepares a range to become one block headed by its top-left cell. Each cell loses a merged
     * region covering it, every cell except the top-left is reset, and the top-left's style is
     * copied to each of them. copyCells holds clones from before the change and pasteCells clones
     * from after it, both in row-major order. MergeRegionCallback receives both lists and the
     * range once the styles are written in the background.
     */
    public void copyRangeCells(int cellMinRow, int cellMaxRow, int cellMinColumn, int cellMaxColumn, boolean clearSelectCell, ResultCallback callback) {
        List<Cell2> copyCells = new ArrayList<>();
        List<Cell2> pasteCells = new ArrayList<>();

        // Fetched before the loop so the top-left's style can be copied to the cells that get
        // reset; null when the corner lies outside the model.
        Cell2 selectCell = getCellModel(cellMinRow, cellMinColumn);

        for (int row = cellMinRow; row < cellMaxRow + 1; row++) {
            for (int column = cellMinColumn; column < cellMaxColumn + 1; column++) {
                Cell2 pasteCell = excelManager.getSelectSheetModel().getCells()[column][row];

                if (excelManager.getCell(pasteCell) == null) {
                    excelManager.createCell(pasteCell);
                }

                // Removes any merged region covering this cell
                findAndRemoveMergedRegion(row, column);

                // Cloned after the merged region is dropped but before the reset, so the clone
                // still has the original text, style and image.
                copyCells.add(pasteCell.clone());

                List<Cell2> pasteCells2 = new ArrayList<>();

                boolean hasImage = false;

                // The top-left cell keeps its content; the others are cleared, and when they held
                // an image its picture is removed from the sheet.
                if (cellMinRow == row && cellMinColumn == column) {

                } else {
                    if (pasteCell.getImage() != null) {
                        hasImage = true;
                    }

                    pasteCell.reset();

                    pasteCells2.add(pasteCell);
                }

                if (selectCell != null) {
                    selectCell.copyStyleTo(pasteCell, false);
                }

                if (hasImage) {
                    ExcelSheetUtils.removePictures(excelManager.getSelectSheet(), pasteCells2);
                }

                pasteCells.add(pasteCell.clone());
            }
        }

        getStyleHelper().updateCellsInBackground(pasteCells, false, new MergeRegionCallback(this, pasteCells, copyCells, cellMinRow, cellMaxRow, cellMinColumn, cellMaxColumn, clearSelectCell, callback));
    }

    /**
     * Removes the merged region covering the cell on the selected sheet and returns it, or null.
     */
    public CellRangeAddress findAndRemoveMergedRegion(int row, int column) {
        return findAndRemoveMergedRegion(excelManager.getSelectSheet(), row, column);
    }

    /**
     * Removes the first merged region equal to the given range, finding its index by walking the
     * sheet's list in order; without a match the sheet is unchanged. The loop stops right after
     * the removal, because the indices after it shift.
     */
    void removeMergedRegionAt(CellRangeAddress mergedCellRangeAddress) {
        int mergeIndex = 0;

        for (CellRangeAddress range : excelManager.getSelectSheet().getMergedRegions()) {
            if (range.equals(mergedCellRangeAddress)) {
                excelManager.getSelectSheet().removeMergedRegion(mergeIndex);
                break;
            }

            mergeIndex++;
        }
    }

    public CellRangeAddress findAndRemoveMergedRegion(Cell2 cell) {
        return findAndRemoveMergedRegion(excelManager.getSelectSheet(), cell.getRowIndex(), cell.getColumnIndex());
    }

    /**
     * Removes at most one region, the first in sheet order that contains the cell, and returns it.
     * When nothing matched it returns null, which is why the variable is cleared: otherwise it
     * would still hold the last region examined.
     */
    public CellRangeAddress findAndRemoveMergedRegion(Sheet sheet, int row, int column) {
        CellRangeAddress mergedCellRangeAddress = null;
        int mergeIndex = -1;

        for (int i = 0, size = sheet.getNumMergedRegions(); i < size; i++) {
            mergedCellRangeAddress = sheet.getMergedRegion(i);

            int startColumn = mergedCellRangeAddress.getFirstColumn();
            int endColumn = mergedCellRangeAddress.getLastColumn();

            int startRow = mergedCellRangeAddress.getFirstRow();
            int endRow = mergedCellRangeAddress.getLastRow();

            if (row < startRow || row > endRow) {

            } else {
                if (column >= startColumn && column <= endColumn) {
                    mergeIndex = i;
                    break;
                }
            }
        }

        if (mergeIndex >= 0) {
            sheet.removeMergedRegion(mergeIndex);
        } else {
            mergedCellRangeAddress = null;
        }

        return mergedCellRangeAddress;
    }

    /**
     * Removes every merged region touching the range by probing each of its cells, and returns
     * them in the order found. A 2 x 2 range holding one merged region gives a list of one: the
     * first cell removes the region and the remaining probes find nothing.
     */
    public List<CellRangeAddress> findAndRemoveMergedRegions(CellRangeAddress mergedCellRangeAddress) {
        List<CellRangeAddress> mergedCells = new ArrayList<>();

        for (int row = mergedCellRangeAddress.getFirstRow(); row < mergedCellRangeAddress.getLastRow() + 1; row++) {
            for (int column = mergedCellRangeAddress.getFirstColumn(); column < mergedCellRangeAddress.getLastColumn() + 1; column++) {
                CellRangeAddress mergedCellRangeAddress2 = findAndRemoveMergedRegion(row, column);
                if(mergedCellRangeAddress2 != null) {
                    mergedCells.add(mergedCellRangeAddress2);
                }
            }
        }

        return mergedCells;
    }

    /**
     * Unmerges every region touching the selected cells, with undo and no refresh list.
     */
    public void unmergeSelectedCells(ResultCallback callback) {
        unmergeCells(excelManager.getSelectCellModels(), true, null, callback);
    }

    /**
     * Removes the merged region covering each given cell and stores the removed regions as the
     * operation's value; the undo record is kept only when push is set. Without refreshCells,
     * picture anchors are adjusted for the cells and the sheet model reloads. With refreshCells,
     * their styles and text are written back first. When any of them has an image, the pictures of
     * the unmerged cells are replaced by those of refreshCells.
     */
    public void unmergeCells(List<Cell2> cellModels, boolean push, List<Cell2> refreshCells, ResultCallback callback) {
        SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), excelManager.getSelectCellModels());
        sheetOperation.setOperation(SheetOperation.OperationType.RemoveMergeCell);

        List<CellRangeAddress> mergedRegions = new ArrayList<CellRangeAddress>();

        for (Cell2 cellModel : cellModels) {
            CellRangeAddress range = findAndRemoveMergedRegion(cellModel.getRowIndex(), cellModel.getColumnIndex());
            if (range != null) {
                mergedRegions.add(range);
            }
        }

        sheetOperation.setValue(mergedRegions);

        if (push) {
            excelManager.getActionManager().record(sheetOperation);
        }

        excelManager.setNeedSave(true);

        if (refreshCells != null) {
            boolean hasImage = false;

            for (Cell2 cellModel : refreshCells) {
                if (cellModel.getImage() != null) {
                    hasImage = true;
                    break;
                }
            }

            if (hasImage) {
                ExcelSheetUtils.removePictures(excelManager.getSelectSheet(), cellModels);

                for (Cell2 cellModel : refreshCells) {
                    ExcelSheetUtils.addPicture(excelManager.getSelectSheet(), Thumbnail.fromSource(appContext, cellModel));
                }
            }

            // Text is rewritten only after the background style update finishes, without a formula
            // refresh; the reload then calls back.
            getStyleHelper().updateCellsInBackground(refreshCells, false, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateCells(refreshCells, false, false, null);
                    excelManager.reloadSheetModel(callback);
                }
            });

            return;
        }

        ExcelSheetUtils.adjustPictureAnchors(excelManager.getSelectSheet(), cellModels);
        excelManager.reloadSheetModel(callback);
    }

    /**
     * Number of leading columns currently fixed in the table; the row freeze lives in the table
     * config instead.
     */
    private int frozenColumnCount = 0;

    /**
     * Unfixes the columns counted in frozenColumnCount, clears the fixed row count, then repaints.
     */
    public void cancelFreeze() {
        if (frozenColumnCount > 0) {
            for (int i = 0; i < frozenColumnCount; i++) {
                excelManager.getSmartTable().getTableData().getColumns().get(i).setFixed(false);
            }

            frozenColumnCount = 0;
        }

        excelManager.getSmartTable().getConfig().setFixedRowCount(0);
        excelManager.getSmartTable().notifyDataChanged();
    }

    /**
     * Same lookup as findMergedRegion, done with POI's isInRange over the region list.
     */
    public CellRangeAddress getMergedRegion(Cell2 cell2) {
        Sheet sheet = excelManager.getSelectSheet();

        for (CellRangeAddress range : sheet.getMergedRegions()) {
            if (range.isInRange(cell2.getRowIndex(), cell2.getColumnIndex())) {
                return range;
            }
        }

        return null;
    }

    /**
     * Fixes one row without touching the column freeze.
     */
    public void freezeFirstRow() {
        excelManager.getSmartTable().getConfig().setFixedRowCount(1);
        excelManager.getSmartTable().notifyDataChanged();
    }

    /**
     * Replaces any column freeze with one from column 0 through the column of the last selected
     * cell: a last selected cell in column 2 fixes three columns. The row freeze stays as it is.
     */
    public void freezeSelectColumn() {
        if (frozenColumnCount > 0) {
            for (int i = 0; i < frozenColumnCount; i++) {
                excelManager.getSmartTable().getTableData().getColumns().get(i).setFixed(false);
            }

            frozenColumnCount = 0;
        }

        Cell2 selectCell = excelManager.getSelectCellModels().get(excelManager.getSelectCellModels().size() - 1);
        int frozenColumns = selectCell.getColumnIndex() + 1;

        frozenColumnCount = frozenColumns;

        for (int i = 0; i < frozenColumns; i++) {
            excelManager.getSmartTable().getTableData().getColumns().get(i).setFixed(true);
        }

        excelManager.getSmartTable().notifyDataChanged();
    }

    /**
     * Fixes the rows down to and including the last selected cell's row, extended to the bottom of
     * its merged region: a cell in a region over rows 3..5 gives a fixed row count of 6. The
     * column freeze stays as it is.
     */
    public void freezeSelectRow() {
        Cell2 selectCell = excelManager.getSelectCellModels().get(excelManager.getSelectCellModels().size() - 1);
        int selectedRow = selectCell.getRowIndex();

        CellRangeAddressBase mergedRegion = findSelectedMergedRegion(selectedRow, selectCell.getColumnIndex());
        if(mergedRegion != null) {
            selectedRow = mergedRegion.getLastRow();
        }

        TableConfig config = excelManager.getSmartTable().getConfig();

        int selectRow = selectedRow + 1;
        config.setFixedRowCount(selectRow);
        excelManager.getSmartTable().notifyDataChanged();
    }

    /**
     * Builds fresh models from the current sheet cells instead of cloning the given models, so the
     * result reflects what the sheet stores. Pictures are read once for the whole list; if reading
     * them fails, the error is printed and null is passed on.
     */
    public List<Cell2> copyCells(List<Cell2> cells) {
        List<Thumbnail> thumbnails = null;
        try {
            thumbnails = ExcelSheetUtils.getPictures(excelManager.getSelectSheet());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        List<Cell2> newCells = new ArrayList<Cell2>();

        for (Cell2 copyCell : cells) {
            newCells.add(createCellModel(copyCell, thumbnails));
        }

        return newCells;
    }

    /**
     * Rebuilds one model at the same column and row from its sheet cell, which may be null, and
     * the sheet's pictures.
     */
    public Cell2 createCellModel(Cell2 copyCell, List<Thumbnail> thumbnails) {
        Cell fromCell = excelManager.getCell(copyCell);

        return excelManager.createCellModel(thumbnails, fromCell, copyCell.getColumnIndex(), copyCell.getRowIndex());
    }

    public List<Cell2> getCopiedCells() {
        return copiedCells;
    }

    public CellStyleApplier getStyleHelper() {
        return styleUpdater;
    }

    /**
     * Fills every cell after the first from the first cell. fillOps 0 copies its text, 1 adds
     * stepValue and 2 multiplies by it, accumulating separately along the first cell's row and
     * along its column. A raw value that is not numeric forces copying. With fillFormat the first
     * cell's style is copied as well. Fewer than two cells report an error.
     */
    public void fillSeries(List<Cell2> cellModels, int fillOps, boolean fillFormat, double stepValue, ResultCallback callback) {
        if(cellModels == null || cellModels.size() <= 1) {
            callBackError(callback, "必须多个单元格才可以填充数据");

            return;
        }

        Cell2 startCell = cellModels.get(0);

        if(!ExcelSheetUtils.isNumeric(startCell.getRealValue())) {
            fillOps = 0;
        }

        if(fillOps == 0) { // Fill Copy Cells
            for(Cell2 cell2 : cellModels) {
                if(cell2 == startCell) {
                    continue;
                }

                cell2.setText(startCell.getText());

                if(fillFormat) {
                    startCell.copyStyleTo(cell2, false);
                }
            }
        }
        else {
            // Example: start 1 and step 2, adding along one row, gives the next cells 3.0, 5.0 and
            // 7.0, since the text is the double's string form.
            double startValue = Double.parseDouble(startCell.getRealValue());
            double startValue2 = startValue;

            for(Cell2 cell2 : cellModels) {
                if(cell2 == startCell) {
                    continue;
                }

                if(fillFormat) {
                    startCell.copyStyleTo(cell2, false);
                }

                // A cell in neither the first cell's row nor its column keeps its text.
                if(cell2.getRowIndex() == startCell.getRowIndex()) {
                    if(fillOps == 1) {
                        startValue += stepValue;
                    }

                    if(fillOps == 2) {
                        startValue *= stepValue;
                    }

                    cell2.setText(startValue + "");
                }

                if(cell2.getColumnIndex() == startCell.getColumnIndex()) {
                    if(fillOps == 1) {
                        startValue2 += stepValue;
                    }

                    if(fillOps == 2) {
                        startValue2 *= stepValue;
                    }

                    cell2.setText(startValue2 + "");
                }
            }
        }

        // The filled texts are written and evaluated by updateCells first, and styles are applied
        // afterwards; the callback comes from the style applier.
        refreshFormulas(cellModels, false, new Runnable() {
            @Override
            public void run() {
                styleUpdater.updateCells(cellModels, callback);
            }
        });
    }

    /**
     * Selects the range in the table's provider and repaints.
     */
    public void selectRange(int minRow, int maxRow, int minColumn, int maxColumn) {
        excelManager.getSmartTable().getProvider().selectRange(minRow, maxRow, minColumn, maxColumn);
        excelManager.getSmartTable().notifyDataChanged();
    }

    /**
     * Stores the list itself, not a copy, so later changes to these models show up in the paste.
     */
    public void setCopiedCells(List<Cell2> selectionCopyCells) {
        this.copiedCells = selectionCopyCells;
        this.copiedPosition = excelManager.getSelectSheetPoisition();
    }

    /**
     * Pastes the copy buffer onto the selection on the async runner through PasteCellsTask. The
     * task gets the buffer, the target models, empty lists for merged regions and updated cells,
     * and an operation for undo. The wrappers below pass 0 for values, 1 for formats, 2 for values
     * with format and 3 for formulas. With an empty buffer it returns without calling back.
     */
    public void pasteCells(List<Cell2> finalSelectCellModels, int pasteOptions, ResultCallback callback) {
        SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), excelManager.getSelectCellModels());
        sheetOperation.setOperation(SheetOperation.OperationType.Paste);

        List<Cell2> copyCells = getCopiedCells();
        if(copyCells == null || copyCells.size() == 0) {
            return;
        }

        List<Cell2> updateCells = new ArrayList<Cell2>();

        List<CellRangeAddressBase> mergedCells = new ArrayList<CellRangeAddressBase>();
        List<CellRangeAddressBase> mergedCells2 = new ArrayList<CellRangeAddressBase>();

        PasteCellsTask pasteCellsTask = new PasteCellsTask(this, copyCells, finalSelectCellModels, mergedCells, mergedCells2, pasteOptions, updateCells, sheetOperation, callback);

        appContext.util().async().execute(pasteCellsTask);
    }

    public void pasteValues(List<Cell2> selectCellModels, ResultCallback callback) {
        pasteCells(selectCellModels, 0, callback);
    }

    public void pasteFormats(List<Cell2> selectCellModels, ResultCallback callback) {
        pasteCells(selectCellModels, 1, callback);
    }

    public void pasteWithFormat(List<Cell2> selectCellModels, ResultCallback callback) {
        pasteCells(selectCellModels, 2, callback);
    }

    public void pasteFormulas(List<Cell2> selectCellModels, ResultCallback callback) {
        pasteCells(selectCellModels, 3, callback);
    }

    /**
     * Resets content, style and image of each model, removes their sheet pictures when there were
     * any, and writes the empty text through updateCells without formula refresh, so that call
     * records nothing. The undo snapshot is taken before the reset, and UpdateFormulaCallback
     * finishes after the background style update.
     */
    public void clearContents(List<Cell2> selectCellModels, ResultCallback callback) {
        SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), excelManager.getSelectCellModel().asList());
        sheetOperation.setOperation(SheetOperation.OperationType.ClearAll);
        sheetOperation.setValue(copyCells(selectCellModels));

        boolean hasImage = false;

        for(Cell2 cell : selectCellModels) {
            if(cell.getImage() != null) {
                hasImage = true;
            }

            cell.reset();
        }

        if(hasImage) {
            ExcelSheetUtils.removePictures(excelManager.getSelectSheet(), selectCellModels);
        }

        updateCells(selectCellModels, false, false, null);

        excelManager.setNeedSave(true);
        styleUpdater.updateCellsInBackground(selectCellModels, false, new UpdateFormulaCallback(this, sheetOperation, selectCellModels, callback));
    }

    /**
     * Replaces only the borders with an empty CellBorders; other style attributes stay, and no
     * undo is recorded.
     */
    public void clearStyle(List<Cell2> selectCellModels, ResultCallback callback) {
        for(Cell2 cell : selectCellModels) {
            cell.setBorder(new CellBorders());
        }

        excelManager.getCellManager().getStyleHelper().updateCells(selectCellModels, callback);
    }

    /**
     * Clears each model's text and writes it to the sheet, then records the operation once
     * formulas are recalculated. There is no callback to wait on.
     */
    public void clearFormulas(List<Cell2> selectCellModels) {
        SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), excelManager.getSelectCellModel().asList());
        sheetOperation.setOperation(SheetOperation.OperationType.ClearAll);
        sheetOperation.setValue(copyCells(selectCellModels));

        for(Cell2 cell : selectCellModels) {
            cell.clearText();
        }

        updateCells(selectCellModels, false, false, null);

        List<Cell2> finalSelectCellModels = selectCellModels;
        excelManager.updateFormula(new Runnable() {
            @Override
            public void run() {
                sheetOperation.setExtra(Cell2.cloneAll(finalSelectCellModels));
                excelManager.getActionManager().record(sheetOperation);
            }
        });
    }

    /**
     * Resets each model's style and records the before and after states once the background style
     * update completes; this is recorded even when nothing changed.
     */
    public void clearStyles(List<Cell2> finalSelectCellModels, ResultCallback callback) {
        SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), excelManager.getSelectCellModel().asList());
        sheetOperation.setOperation(SheetOperation.OperationType.ClearStyle);
        sheetOperation.setValue(copyCells(finalSelectCellModels));

        for(Cell2 cell : finalSelectCellModels) {
            cell.resetStyle();
        }

        styleUpdater.updateCellsInBackground(finalSelectCellModels, false, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                sheetOperation.setExtra(Cell2.cloneAll(finalSelectCellModels));
                excelManager.getActionManager().record(sheetOperation);
                excelManager.getSmartTable().notifyDataChanged();

                callBackSuccess(callback);
            }
        });
    }

    public void removeImages(List<Cell2> selectCellModels) {
        removeImages(selectCellModels, true);
    }

    /**
     * With push, clears the images from the models and records the operation. Without push, the
     * models keep their images but their pictures are still removed from the sheet.
     */
    public void removeImages(List<Cell2> selectCellModels, boolean push) {
        SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), selectCellModels);
        sheetOperation.setOperation(SheetOperation.OperationType.RemoveImage);
        sheetOperation.setValue(copyCells(selectCellModels));

        boolean hasImage = false;

        for(Cell2 cell : selectCellModels) {
            if(cell.getImage() != null) {
                if(push) {
                    cell.clearImage();
                }

                hasImage = true;
            }
        }

        // Cloned after the images were cleared, so the extra is the state after.
        sheetOperation.setExtra(Cell2.cloneAll(selectCellModels));
        if(push) {
            excelManager.getActionManager().record(sheetOperation);
        }

        if(hasImage) {
            ExcelSheetUtils.removePictures(excelManager.getSelectSheet(), selectCellModels);
            excelManager.setNeedSave(true);
        }

        excelManager.getSmartTable().notifyDataChanged();
        excelManager.setNeedSave(true);
    }

    /**
     * Deletes as many columns as countColumns gives, starting at the first selected cell's column,
     * and records undo.
     */
    public void deleteColumns(List<Cell2> selectCellModels, boolean shiftCells, ResultCallback callback) {
        deleteColumns(selectCellModels, shiftCells, true, callback);
    }

    /**
     * Runs the sheet edits on the async runner and calls back from onFinish. For each deleted
     * column it drops the merged regions touching it, keeps its models for undo and removes its
     * sheet cells. With shiftCells, the cells, widths, merged regions and pictures to the right
     * move left by the column count. With push, the removed regions are shifted by
     * shiftMergedColumns and added back, the operation is recorded and the sheet model reloads.
     */
    public void deleteColumns(List<Cell2> selectCellModels, boolean shiftCells, boolean push, ResultCallback callback) {
        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {
                int countColumns = countColumns(selectCellModels);

                Sheet sheet = excelManager.getSelectSheet();
                SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), excelManager.getSelectCellModels());
                sheetOperation.setOperation(SheetOperation.OperationType.DeleteColumn);

                List<Cell2> cells = new ArrayList<Cell2>();
                List<CellRangeAddress> mergedRegions = new ArrayList<CellRangeAddress>();
                List<CellRangeAddress> oldMergedRegions = new ArrayList<CellRangeAddress>();
                List<CellRangeAddress> oldMergedRegions2 = new ArrayList<CellRangeAddress>();

                boolean hasImage = false;

                for (int i = 0; i < countColumns; i++) {
                    // These are the live models, not clones, and the deleted block is taken as
                    // contiguous from the first selected column.
                    for (int rowIndex = 0; rowIndex < excelManager.getSelectSheetModel().getCells()[selectCellModels.get(0).getColumnIndex() + i].length; rowIndex++) {
                        Cell2 cellModel = excelManager.getSelectSheetModel().getCells()[selectCellModels.get(0).getColumnIndex() + i][rowIndex];

                        CellRangeAddress mergedCells = findAndRemoveMergedRegion(cellModel);
                        if (mergedCells != null) {
                            mergedRegions.add(mergedCells);
                            oldMergedRegions.add(mergedCells.copy());
                        }

                        cells.add(cellModel);

                        if(cellModel.getImage() != null) {
                            hasImage = true;
                        }
                    }

                    // Remove the deleted column's cells from the worksheet
                    for (int rowNum = sheet.getFirstRowNum(); rowNum <= sheet.getLastRowNum(); ++rowNum) {
                        Row sheetRow = sheet.getRow(rowNum);

                        if (sheetRow != null) {
                            int columnNum = selectCellModels.get(0).getColumnIndex() + i;
                            // Only the cell at columnNum is removed; the loop bound requires it to
                            // lie before the row's last cell number.
                            for (int cellNum = columnNum; cellNum < sheetRow.getLastCellNum(); ++cellNum) {
                                Cell sheetCell = sheetRow.getCell(cellNum);

                                if (sheetCell != null && cellNum == columnNum) {
                                    sheetRow.removeCell(sheetCell);
                                }
                            }
                        }
                    }
                }

                if(hasImage) {
                    ExcelSheetUtils.removePictures(sheet, cells);
                }

                // Update Cell Position
                if (shiftCells) {
                    int delColumn = selectCellModels.get(0).getColumnIndex();
                    int maxColumn = 0;

                    for (int rowNum = sheet.getFirstRowNum(); rowNum <= sheet.getLastRowNum(); ++rowNum) {
                        Row sheetRow = sheet.getRow(rowNum);

                        if (sheetRow != null) {
                            if (sheetRow.getLastCellNum() > maxColumn) {
                                maxColumn = sheetRow.getLastCellNum();
                            }

                            // Each cell to the right of the block is recreated countColumns to the
                            // left with its style and value, then removed: with columns 2..3
                            // deleted, the cell at column 5 moves to column 3.
                            for (int cellNum = delColumn + countColumns; cellNum < sheetRow.getLastCellNum(); ++cellNum) {
                                Cell sheetCell = sheetRow.getCell(cellNum);

                                if (sheetCell != null) {
                                    Cell newCell = createEmptyCell(sheetRow, cellNum - countColumns);
                                    newCell.setCellStyle(sheetCell.getCellStyle());
                                    ExcelSheetUtils.copyCellValue(sheetCell, newCell);

                                    sheetRow.removeCell(sheetCell);
                                }
                            }
                        }
                    }

                    // Update Cell Widths and merged regions
                    List<CellRangeAddress> newMergedRegions = new ArrayList<CellRangeAddress>();
                    // Widths are copied left column by column up to the widest row. Each merged
                    // region met in a column is removed at once and a copy shifted left is queued,
                    // so a region spanning several columns moves only once. The copies are added
                    // after the loop.
                    for (int cellNum = delColumn + countColumns; cellNum <= maxColumn; ++cellNum) {
                        ExcelSheetUtils.setColumnWidthInPoints(sheet, cellNum - countColumns, ExcelSheetUtils.getColumnWidth(sheet, cellNum));

                        List<CellRangeAddress> toRemoveRanges = new ArrayList<CellRangeAddress>();

                        for (CellRangeAddress range : sheet.getMergedRegions()) {
                            if (cellNum >= range.getFirstColumn() && cellNum <= range.getLastColumn()) {
                                toRemoveRanges.add(range);
                                CellRangeAddress newRange = range.copy();
                                newRange.setFirstColumn(newRange.getFirstColumn() - countColumns);
                                newRange.setLastColumn(newRange.getLastColumn() - countColumns);
                                newMergedRegions.add(newRange);
                            }
                        }

                        for (CellRangeAddress range : toRemoveRanges) {
                            removeMergedRegionAt(range);
                        }
                    }

                    for (CellRangeAddress range : newMergedRegions) {
                        sheet.addMergedRegion(range);
                    }

                    adjustPictures(0, 0, selectCellModels.get(0).getColumnIndex(), -countColumns);
                }

                if (push) {
                    int delColumn = selectCellModels.get(0).getColumnIndex();

                    // These are the copies saved before removal, shifted as if the columns were
                    // gone. The record keeps them as the state after, and the regions removed with
                    // the cells as the state before.
                    oldMergedRegions2 = shiftMergedColumns(delColumn, countColumns, oldMergedRegions);
                    for (CellRangeAddress range : oldMergedRegions2) {
                        sheet.addMergedRegion(range);
                    }
                }

                SheetData sheetData = new SheetData();
                sheetData.setCells(cells);
                sheetData.setMergedRegions(mergedRegions);

                // Record the undo data
                sheetOperation.setValue(sheetData);

                SheetData sheetData2 = new SheetData();
                sheetData2.setCells(null);
                sheetData2.setMergedRegions(oldMergedRegions2);

                sheetOperation.setExtra(sheetData2);
                // The flag carries the column count for undo.
                sheetOperation.setFlag(countColumns);

                if (push) {
                    excelManager.getActionManager().record(sheetOperation);
                }

                return null;
            }

            @Override
            public void onFinish(Object result) {
                excelManager.setNeedSave(true);

                if (push) {
                    excelManager.reloadSheetModel(callback);
                } else {
                    callBackSuccess(callback);
                }
            }
        });
    }

    /**
     * Deletes the rows the selection covers, with undo.
     */
    public void deleteRows(List<Cell2> selectCellModels, boolean shiftCells, ResultCallback callback) {
        deleteRows(selectCellModels, shiftCells, true, callback);
    }

    /**
     * Same scheme as deleteColumns for rows, but synchronous. Each deleted row's models are
     * cloned, the merged regions touching them are removed and saved, and the sheet row is
     * removed. With shiftCells, rows below move up by the row count and take their pictures along.
     * With push, the saved regions are shifted by shiftMergedRows and added back, and the
     * operation is recorded before the model reloads.
     */
    public void deleteRows(List<Cell2> selectCellModels, boolean shiftCells, boolean push, ResultCallback callback) {
        SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), excelManager.getSelectCellModels());
        sheetOperation.setOperation(SheetOperation.OperationType.DeleteRow);

        List<Cell2> cells = new ArrayList<Cell2>();
        int rowCount = countRows(selectCellModels);

        Sheet sheet = excelManager.getSelectSheet();
        List<CellRangeAddress> mergedCells = new ArrayList<CellRangeAddress>();
        List<CellRangeAddress> mergedCells2 = new ArrayList<CellRangeAddress>();
        List<CellRangeAddress> mergedCells3 = new ArrayList<CellRangeAddress>();

        boolean hasImage = false;

        for (int i = 0; i < rowCount; i++) {
            int rowIndex = selectCellModels.get(0).getRowIndex() + i;

            // Walks every column of the model at this row, so rowIndex must lie inside the model.
            for (int column = 0; column < excelManager.getSelectSheetModel().getCells().length; column++) {
                Cell2 cellModel = excelManager.getSelectSheetModel().getCells()[column][rowIndex];

                cells.add(cellModel.clone());

                if(cellModel.getImage() != null) {
                    hasImage = true;
                }

                CellRangeAddress mergedCellRangeAddress = findAndRemoveMergedRegion(cellModel);
                if (mergedCellRangeAddress != null) {
                    mergedCells.add(mergedCellRangeAddress);

                    mergedCells2.add(mergedCellRangeAddress.copy());
                }
            }

            Row deleteRow = sheet.getRow(rowIndex);

            if (deleteRow != null) {
                sheet.removeRow(deleteRow);
            }
        }

        if(hasImage) {
            ExcelSheetUtils.removePictures(sheet, cells);
        }

        if (shiftCells) {
            // Example: deleting rows 4..5 in a sheet whose last row is 10 shifts rows 6..10 up by
            // two.
            int moveRowCount = selectCellModels.get(0).getRowIndex() + rowCount;

            int moveRowStartIndex = moveRowCount;

            int moveRowEndIndex = sheet.getLastRowNum();

            // Row heights move with the rows (copyRowHeight true), and the vacated rows keep
            // theirs (resetOriginalRowHeight false). When no row lies below the deleted block,
            // nothing is shifted.
            if (moveRowStartIndex <= moveRowEndIndex) {
                sheet.shiftRows(moveRowStartIndex, moveRowEndIndex, -rowCount, true, false);
            }

            // Pictures below the deleted rows move up with them.
            adjustPictures(selectCellModels.get(0).getRowIndex(), -rowCount, 0, 0);
        }

        if (push) {
            mergedCells3 = shiftMergedRows(selectCellModels.get(0).getRowIndex(), rowCount, mergedCells2);
            for (CellRangeAddress range : mergedCells3) {
                sheet.addMergedRegion(range);
            }
        }

        SheetData deleteRowData = new SheetData();
        deleteRowData.setCells(null);
        deleteRowData.setMergedRegions(mergedCells3);
        sheetOperation.setExtra(deleteRowData);

        SheetData oldDeleteRowData = new SheetData();
        oldDeleteRowData.setCells(cells);
        oldDeleteRowData.setMergedRegions(mergedCells);
        sheetOperation.setValue(oldDeleteRowData);

        // The row count goes in mode, where deleteColumns uses the flag.
        sheetOperation.setMode(rowCount);

        excelManager.setNeedSave(true);

        if (push) {
            excelManager.getActionManager().record(sheetOperation);
            excelManager.reloadSheetModel(callback);
        } else {
            callBackSuccess(callback);
        }
    }

    /**
     * Row counterpart of collectColumns: the distinct rows of the selection, each extended by the
     * rows below it that its merged region spans. A cell at row 3 in a region over rows 3..5
     * yields 3, 4 and 5.
     */
    private List<Integer> collectRows(List<Cell2> selectCellModels) {
        List<Integer> allRows = new ArrayList<Integer>();
        for (Cell2 temp : selectCellModels) {
            boolean hasRow = false;
            for (Integer row : allRows) {
                if (row == temp.getRowIndex()) {
                    hasRow = true;
                    break;
                }
            }

            if (!hasRow) {
                CellRangeAddressBase mergedRegion = getMergedRegionOf(temp);

                allRows.add(temp.getRowIndex());

                if(mergedRegion != null) {
                    int firstRow = mergedRegion.getFirstRow();
                    int rowCount = (mergedRegion.getLastRow() - firstRow);

                    if (rowCount > 0) {
                        for (int i = 0; i < rowCount; i++) {
                            allRows.add(temp.getRowIndex() + i + 1);
                        }
                    }
                }
            }
        }

        return allRows;
    }

    // Moves saved merged regions left past the deleted columns and keeps the ones still spanning several cells
    private List<CellRangeAddress> shiftMergedColumns(int firstColumn, int columnCount, List<CellRangeAddress> mergedRegions) {
        // For each deleted column it counts, per region, how many deleted columns lie to its left
        // and how many inside it; the first count moves the region left and the second shrinks it.
        // Regions are changed in place and keyed by list position. Deleting columns 2..3 turns
        // 5..6 into 3..4 and 3..5 into 2..3. It turns 1..3 into 1..1, which is dropped unless it
        // spans several rows.
        List<CellRangeAddress> shiftedRegions = new ArrayList<CellRangeAddress>();
        int lastColumn = columnCount + firstColumn - 1;

        HashMap<String, Integer> beforeCounts = new HashMap<String, Integer>();
        HashMap<String, Integer> insideCounts = new HashMap<String, Integer>();

        for (int column = firstColumn; column <= lastColumn; column++) {
            int index = 0;

            for (CellRangeAddress range : mergedRegions) {
                String key = String.valueOf(index);

                if (column < range.getFirstColumn()) {
                    if (!beforeCounts.containsKey(key)) {
                        beforeCounts.put(key, 0);
                    }

                    int count = beforeCounts.get(key);
                    beforeCounts.remove(key);
                    beforeCounts.put(key, count + 1);
                }

                if (column >= range.getFirstColumn() && column <= range.getLastColumn()) {
                    if (!insideCounts.containsKey(key)) {
                        insideCounts.put(key, 0);
                    }

                    int count = insideCounts.get(key);
                    insideCounts.remove(key);
                    insideCounts.put(key, count + 1);
                }

                index++;
            }
        }

        for (String key : beforeCounts.keySet()) {
            int count = beforeCounts.get(key);
            CellRangeAddress range = mergedRegions.get(Integer.parseInt(key));
            range.setFirstColumn(range.getFirstColumn() - count);
            range.setLastColumn(range.getLastColumn() - count);
        }

        for (String key : insideCounts.keySet()) {
            int count = insideCounts.get(key);
            CellRangeAddress range = mergedRegions.get(Integer.parseInt(key));
            range.setLastColumn(range.getLastColumn() - count);
        }

        for (CellRangeAddress range : mergedRegions) {
            // A region is kept when it is more than one column wide, or one column wide and
            // several rows tall; one reduced to a single cell is dropped.
            if (range.getLastColumn() > range.getFirstColumn()
                    || range.getLastColumn() == range.getFirstColumn() && range.getLastRow() > range.getFirstRow()) {
                shiftedRegions.add(range);
            }
        }

        return shiftedRegions;
    }

    // Moves saved merged regions up past the deleted rows and keeps the ones still spanning several cells
    private List<CellRangeAddress> shiftMergedRows(int firstRow, int rowCount, List<CellRangeAddress> mergedRegions) {
        // Row counterpart of shiftMergedColumns: deleting rows 4..5 turns a region over rows 7..8
        // into 5..6 and one over rows 5..7 into 4..5.
        List<CellRangeAddress> shiftedRegions = new ArrayList<CellRangeAddress>();
        int lastRow = rowCount + firstRow - 1;

        HashMap<String, Integer> beforeCounts = new HashMap<String, Integer>();
        HashMap<String, Integer> insideCounts = new HashMap<String, Integer>();

        for (int row = firstRow; row <= lastRow; row++) {
            int index = 0;

            for (CellRangeAddress range : mergedRegions) {
                String key = String.valueOf(index);

                if (row < range.getFirstRow()) {
                    if (!beforeCounts.containsKey(key)) {
                        beforeCounts.put(key, 0);
                    }

                    int count = beforeCounts.get(key);
                    beforeCounts.remove(key);
                    beforeCounts.put(key, count + 1);
                }

                if (row >= range.getFirstRow() && row <= range.getLastRow()) {
                    if (!insideCounts.containsKey(key)) {
                        insideCounts.put(key, 0);
                    }

                    int count = insideCounts.get(key);
                    insideCounts.remove(key);
                    insideCounts.put(key, count + 1);
                }

                index++;
            }
        }

        for (String key : beforeCounts.keySet()) {
            int count = beforeCounts.get(key);
            CellRangeAddress range = mergedRegions.get(Integer.parseInt(key));
            range.setFirstRow(range.getFirstRow() - count);
            range.setLastRow(range.getLastRow() - count);
        }

        for (String key : insideCounts.keySet()) {
            int count = insideCounts.get(key);
            CellRangeAddress range = mergedRegions.get(Integer.parseInt(key));
            range.setLastRow(range.getLastRow() - count);
        }

        for (CellRangeAddress range : mergedRegions) {
            if (range.getLastRow() > range.getFirstRow()
                    || range.getLastRow() == range.getFirstRow() && range.getLastColumn() > range.getFirstColumn()) {
                shiftedRegions.add(range);
            }
        }

        return shiftedRegions;
    }

    /**
     * Returns the model's sheet cell and creates its row when it is missing. A column beyond the
     * row's last cell number gets a new empty centred cell; otherwise the existing cell is
     * returned, which can be null for a gap inside the row. POI's getLastCellNum is one past the
     * last cell, or -1 for an empty row, so every column of an empty row is created.
     */
    public Cell getCell(Cell2 cellModel) {
        Sheet sheet = excelManager.getSelectSheet();

        if (cellModel.getRowIndex() > sheet.getLastRowNum()) {
            sheet.createRow(cellModel.getRowIndex());
        }

        Row row = sheet.getRow(cellModel.getRowIndex());
        if (row == null) {
            row = sheet.createRow(cellModel.getRowIndex());
        }

        if (cellModel.getColumnIndex() > row.getLastCellNum()) {
            return createEmptyCell(row, cellModel.getColumnIndex());
        }

        return row.getCell(cellModel.getColumnIndex());
    }

    /**
     * Creates the cell with vertical centring and no wrapping. CellUtil applies these by finding
     * or creating a matching workbook style rather than editing a shared style in place.
     */
    public Cell createEmptyCell(Row row, int column) {
        Cell cell = row.createCell(column);

        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put(CellUtil.VERTICAL_ALIGNMENT, VerticalAlignment.CENTER);
        properties.put(CellUtil.WRAP_TEXT, false);
        CellUtil.setCellStyleProperties(cell, properties);

        return cell;
    }

    /**
     * Column-first lookup in the sheet model; indices outside it, or a missing model, return null
     * instead of throwing.
     */
    public Cell2 getCellModel(int row, int column) {
        try {
            return excelManager.getSelectSheetModel().getCells()[column][row];
        }
        catch (Exception ex) {

        }

        return null;
    }

    /**
     * Inserts as many rows as the selection covers, with undo and no refresh list.
     */
    public void insertRow(List<Cell2> selectCellModels, ResultCallback callback) {
        insertRows(selectCellModels, true, null, callback);
    }

    public void insertRows(List<Cell2> selectCellModels, boolean push, List<Cell2> refreshCells, ResultCallback callback) {
        insertRows(selectCellModels, 0, push, refreshCells, callback);
    }

    /**
     * Inserts rows at the first selected cell's row: as many as countRows gives, or rowCount when
     * positive. With push, merged regions that start above the insert point and reach it are taken
     * out and added back stretched by the inserted count: a region over rows 2..6 with two rows
     * inserted at row 4 becomes 2..8. The value holds the original regions and the extra holds the
     * new ones and the blank models. RefreshCellsCallback finishes after a reload without update.
     */
    public void insertRows(List<Cell2> selectCellModels, int rowCount, boolean push, List<Cell2> refreshCells, ResultCallback callback) {
        SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), selectCellModels);
        sheetOperation.setOperation(SheetOperation.OperationType.InsertRow);

        List<CellRangeAddress> mergedCells = new ArrayList<CellRangeAddress>();
        List<CellRangeAddress> pushMergedCells = new ArrayList<CellRangeAddress>();
        List<Cell2> cells = new ArrayList<Cell2>();

        int allCount = countRows(selectCellModels);
        if (rowCount > 0) {
            allCount = rowCount;
        }

        Sheet sheet = excelManager.getSelectSheet();

        if (push) {
            for (CellRangeAddress range2 : sheet.getMergedRegions()) {
                // Inserting at row 0 leaves every region alone, since none can start above it.
                if (selectCellModels.get(0).getRowIndex() > 0) {
                    if (selectCellModels.get(0).getRowIndex() > range2.getFirstRow() && selectCellModels.get(0).getRowIndex() <= range2.getLastRow()) {
                        pushMergedCells.add(range2.copy());

                        removeMergedRegionAt(range2);
                    }
                }
            }
        }

        int allRows = selectCellModels.get(0).getRowIndex();

        int maxRow = sheet.getLastRowNum();

        // Last row index of the model, taken from the length of column 0. The sheet gets real rows
        // at least this far so that shiftRows moves every modelled row.
        int maxRows2 = excelManager.getSelectSheetModel().getCells()[0].length;
        maxRows2--;

        if (maxRow < maxRows2) {
            excelManager.createRealRow(maxRows2);
            maxRow = maxRows2;
        }

        // When the insert point lies below the sheet's last row, the shift range is just that row.
        if (maxRow < allRows) {
            maxRow = allRows;
        }

        // Row heights move with the rows and vacated rows keep theirs, as in deleteRows.
        sheet.shiftRows(allRows, maxRow, allCount, true, false);

        for (int i = 0; i < allCount; i++) {
            int newRow = selectCellModels.get(0).getRowIndex() + i;

            // Keeps the sheet's last row in step with the model's row count while rows are pushed
            // down.
            if (sheet.getLastRowNum() + 1 < excelManager.getSelectSheetModel().getCells()[0].length) {
                excelManager.createRealRow(excelManager.getSelectSheetModel().getCells()[0].length - 1);
            }

            excelManager.createRealRow(newRow);

            int columnIndex = selectCellModels.get(0).getColumnIndex();

            // One blank model per new row, at the first selected column, kept in the operation's
            // extra.
            Cell2 cellModel = new Cell2(appContext);
            cellModel.setRowIndex(newRow);
            cellModel.setColumnIndex(columnIndex);

            cells.add(cellModel);
        }

        adjustPictures(selectCellModels.get(0).getRowIndex(), allCount, 0, 0);

        if (push) {
            for (CellRangeAddress r : pushMergedCells) {
                CellRangeAddress newRange = r.copy();
                newRange.setLastRow(newRange.getLastRow() + allCount);

                sheet.addMergedRegion(newRange);

                mergedCells.add(newRange);
            }
        }

        SheetData insertRowData = new SheetData();
        insertRowData.setMergedRegions(mergedCells);
        insertRowData.setCells(cells);

        sheetOperation.setValue(pushMergedCells);
        sheetOperation.setExtra(insertRowData);

        excelManager.setNeedSave(true);

        // Each refresh cell that has an image gets its picture added to the sheet again before the
        // reload.
        if (refreshCells != null) {
            for (Cell2 cellRefresh : refreshCells) {
                if (cellRefresh.getImage() != null) {
                    ExcelSheetUtils.addPicture(sheet, Thumbnail.fromSource(appContext, cellRefresh));
                }
            }
        }

        excelManager.reloadSheetModelNoUpdate(new RefreshCellsCallback(this, push, sheetOperation, refreshCells, callback));
    }

    /**
     * Number of columns an insert or delete covers, merged widths included; 0 for a null list.
     */
    final int countColumns(List<Cell2> cellModels) {
        if(cellModels == null) {
            return 0;
        }

        return collectColumns(cellModels).size();
    }

    /**
     * Number of rows an insert or delete covers, merged heights included; 0 for a null list.
     */
    private int countRows(List<Cell2> cellModels) {
        if(cellModels == null) {
            return 0;
        }

        return collectRows(cellModels).size();
    }

    /**
     * Applies one column width and row height to every given model and repaints when the
     * background style update calls back.
     */
    public void setCellSize(List<Cell2> selectCellModels, float columnWidth, float rowHeight, ResultCallback callback) {
        applyCellSize(selectCellModels, new CellSize(columnWidth, rowHeight), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                excelManager.getSmartTable().notifyDataChanged();

                callBackSuccess(callback);
            }
        });
    }

    /**
     * Same as setCellSize, with 8.38 passed as column width and 14.25 as row height.
     */
    public void setDefaultSize(List<Cell2> selectCellModels, ResultCallback callback) {
        applyCellSize(selectCellModels, new CellSize(8.38f, 14.25f), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                excelManager.getSmartTable().notifyDataChanged();

                callBackSuccess(callback);
            }
        });
    }

    /**
     * Clones taken before and after the change become the undo value and extra. The operation is
     * recorded right after the background update starts, not from its callback.
     */
    private void applyCellSize(List<Cell2> selectCellModels, CellSize cellSize, ResultCallback callback) {
        SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), excelManager.getSelectCellModels());
        sheetOperation.setOperation(SheetOperation.OperationType.CellSize);

        sheetOperation.setValue(Cell2.cloneAll(selectCellModels));

        // define the cell width and height
        for(Cell2 cellModel : selectCellModels) {
            cellModel.setRowHeight(cellSize.getRowHeight());
            cellModel.setColumnWidth(cellSize.getColumnWidth());
        }

        sheetOperation.setExtra(Cell2.cloneAll(selectCellModels));

        styleUpdater.updateCellsInBackground(selectCellModels, false, callback);
        excelManager.getActionManager().record(sheetOperation);
    }

    /**
     * True when columns are fixed or the table has a fixed row count.
     */
    public boolean isFrozen() {
        return (frozenColumnCount > 0 || excelManager.getSmartTable().getConfig().getFixedRowCount() > 0);
    }

    /**
     * On the async runner, snapshots the models from the sheet, applies the format index to each
     * cell and records undo when operation is set. onFinish marks the workbook as changed and
     * reloads the model, which calls back.
     */
    public void setNumberFormat(List<Cell2> selectedCellModels, int format, boolean operation, ResultCallback callback) {
        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {
                SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), selectedCellModels);
                sheetOperation.setOperation(SheetOperation.OperationType.NumberFormat);
                sheetOperation.setValue(copyCells(selectedCellModels));

                for (Cell2 cell : selectedCellModels) {
                    setCellFormat(cell, format);
                }

                sheetOperation.setExtra(Cell2.cloneAll(selectedCellModels));

                if(operation) {
                    excelManager.getActionManager().record(sheetOperation);
                }

                return null;
            }

            @Override
            public void onFinish(Object result) {
                excelManager.setNeedSave(true);

                excelManager.reloadSheetModel(callback);
            }
        });
    }

    /**
     * The new style is built from the model. A non-formula cell is rewritten from the raw input
     * kept in its raw value, so the value is stored again under the new format.
     */
    public void setCellFormat(Cell2 cell, int format) {
        Cell cellValue = excelManager.getCell(cell);

        if(cellValue != null) {
            cell.setDataFormat(format);

            CellStyle cellStyle = styleUpdater.createCellStyle(cell);
            cellValue.setCellStyle(cellStyle);

            if (cellValue.getCellTypeEnum() != CellType.FORMULA) {
                ExcelSheetUtils.setCellValueFromString(cellValue, cell.getRealValue());
            }
        }
    }

    /**
     * Writes SUM formulas into blank cells at the end of the selection. The first cell is taken as
     * the top-left corner, and the largest row and column as the bottom-right. A single column
     * sums the cells above its bottom cell and a single row the cells left of its rightmost cell,
     * while a block gets a sum for each row in its last column and for each column in its last
     * row. Only blank targets are written; with none, the callback reports an error.
     */
    public void sumCells(List<Cell2> cellModels, ResultCallback callback) {
        int minRow = cellModels.get(0).getRowIndex();
        int minColumn = cellModels.get(0).getColumnIndex();

        int maxRow = 0;
        int maxColumn = 0;

        for (Cell2 cell2 : cellModels) {
            if (cell2.getRowIndex() > maxRow) {
                maxRow = cell2.getRowIndex();
            }

            if (cell2.getColumnIndex() > maxColumn) {
                maxColumn = cell2.getColumnIndex();
            }
        }

        List<Cell2> cellModels2 = new ArrayList<>();

        // Example: a selection of A1:A4 (rows 0..3, column 0) puts =sum(A1:A3) into A4 when A4 is
        // blank.
        if (maxRow > minRow) {
            if (maxColumn > minColumn) {
                // Block case, rows: each row's last-column cell gets the sum of that row's other
                // selected columns, so for A1:C2, C1 gets sum(A1:B1) when blank.
                for (int i = minRow; i <= maxRow; i++) {
                    Cell2 cellModel = excelManager.getSelectSheetModel().getCells()[maxColumn][i];
                    if(cellModel.isBlank()) {
                        String newCellValue = "=sum(";

                        String startCell = getCellAddress(i, minColumn);
                        String endCell = getCellAddress(i, maxColumn - 1);

                        newCellValue += startCell + ":" + endCell;
                        newCellValue += ")";

                        cellModel.setText(newCellValue);
                        cellModels2.add(cellModel);
                    }
                }
            } else {
                Cell2 cellModel = excelManager.getSelectSheetModel().getCells()[maxColumn][maxRow];

                if(cellModel.isBlank()) {
                    String newCellValue = "=sum(";

                    String startCell = getCellAddress(minRow, maxColumn);
                    String endCell = getCellAddress(maxRow - 1, maxColumn);

                    newCellValue += startCell + ":" + endCell;
                    newCellValue += ")";

                    cellModel.setText(newCellValue);
                    cellModels2.add(cellModel);
                }
            }
        }

        if (maxColumn > minColumn) {
            if (maxRow > minRow) {
                // Block case, columns: each column's last-row cell gets the sum of the selected
                // rows above it.
                for (int i = minColumn; i <= maxColumn; i++) {
                    Cell2 cellModel = excelManager.getSelectSheetModel().getCells()[i][maxRow];

                    if(cellModel.isBlank()) {
                        String newCellValue = "=sum(";

                        String startCell = getCellAddress(minRow, i);
                        String endCell = getCellAddress(maxRow - 1, i);

                        newCellValue += startCell + ":" + endCell;
                        newCellValue += ")";

                        cellModel.setText(newCellValue);
                        cellModels2.add(cellModel);
                    }
                }
            } else {
                // Single row: the rightmost cell sums the cells to its left, and maxColumn is
                // lowered by one so the range ends just before it. For A1:D1, D1 gets sum(A1:C1).
                Cell2 cellModel = excelManager.getSelectSheetModel().getCells()[maxColumn][maxRow];

                if(cellModel.isBlank()) {
                    maxColumn--;

                    String newCellValue = "=sum(";

                    String startCell = getCellAddress(maxRow, minColumn);
                    String endCell = getCellAddress(maxRow, maxColumn);

                    newCellValue += startCell + ":" + endCell;
                    newCellValue += ")";

                    cellModel.setText(newCellValue);
                    cellModels2.add(cellModel);
                }
            }
        }

        // The new formulas are written, evaluated and recorded for undo through refreshFormulas
        // before success is reported.
        if (cellModels2.size() > 0) {
            refreshFormulas(cellModels2, false, new Runnable() {
                @Override
                public void run() {
                    callBackSuccess(callback);
                }
            });
        } else {
            callBackError(callback);
        }
    }

    /**
     * Zero-based row and column to an A1-style address: row 2, column 1 gives B3.
     */
    public String getCellAddress(int row, int column) {
        return columnName(column) + toRowNumber(row);
    }

    /**
     * Passes a count of 0 on to the overload below.
     */
    public void insertColumns(List<Cell2> selectCellModels, boolean push, List<Cell2> refreshCells, ResultCallback callback) {
        insertColumns(selectCellModels, 0, push, refreshCells, callback);
    }

    /**
     * Inserts columns at the selection on the async runner through InsertCellsTask. The task
     * receives the push flag, the requested count, empty lists for the cells and merged regions it
     * fills, the refresh list and the undo operation. A null or empty selection returns without
     * calling back.
     */
    public void insertColumns(List<Cell2> finalSelectCellModels, int newColumnnCount, boolean push, List<Cell2> refreshCells, ResultCallback callback) {
        if(finalSelectCellModels == null || finalSelectCellModels.size() == 0) {
            return;
        }

        SheetOperation sheetOperation = new SheetOperation(appContext, excelManager.getSelectSheetPoisition(), finalSelectCellModels);
        sheetOperation.setOperation(SheetOperation.OperationType.InsertColumn);

        List<Cell2> pushCells = new ArrayList<Cell2>();
        List<CellRangeAddressBase> pushMergedCells = new ArrayList<CellRangeAddressBase>();
        List<CellRangeAddressBase> mergedCells = new ArrayList<CellRangeAddressBase>();

        appContext.util().async().execute(new InsertCellsTask(this, push, finalSelectCellModels, pushCells, newColumnnCount, pushMergedCells, mergedCells, refreshCells, sheetOperation, callback));
    }
}
