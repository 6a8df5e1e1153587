/*
 * Inserts count empty columns into the selected sheet at the first selected cell's column. run()
 * edits the POI sheet: when recording, it first splits merged regions that cross the insertion
 * point, then shifts cells, column widths, merged regions and pictures right, and re-adds image
 * cell pictures. onFinish() stores the regions and cells that run() collected in a SheetOperation
 * when recording, marks the workbook for saving and reloads the model, handing off to
 * InsertCellsCallback. The list fields are filled by run() and read by onFinish() and the callback
 * chain, so they are shared state for the whole insert.
 */
package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.Cell2;
import app.excel.sheet.SheetData;
import app.excel.sheet.SheetOperation;

import callback.ResultCallback;
import max.main.util.AsyncTaskRunner;
import excel.util.ExcelSheetUtils;
import excel.util.Thumbnail;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressBase;

class InsertCellsTask implements AsyncTaskRunner.AsyncTask {
    final ExcelCellOperator operator;

    final boolean recordAction;

    /**
     * Must be non-empty: the first cell sets the insertion column, and the whole list goes to
     * countColumns for the column count.
     */
    final List selectedCells;

    /**
     * Filled by run() with copies of the merged regions split by the insertion column; becomes the
     * operation's value.
     */
    final List removedMergedRegions;

    /**
     * When positive it replaces the count from countColumns; zero or negative keeps that count.
     */
    final int forcedCount;

    /**
     * Filled by run() with one new Cell2 per inserted column.
     */
    final List insertedCells;

    /**
     * Filled by run() with the widened copies of removedMergedRegions.
     */
    final List newMergedRegions;

    /**
     * May be null; when set, their pictures are re-added here and their content is copied back
     * after the reload.
     */
    final List imageCells;

    final SheetOperation operation;

    final ResultCallback callback;

    InsertCellsTask(ExcelCellOperator operator, boolean recordAction, List selectedCells, List removedMergedRegions, int forcedCount, List insertedCells, List newMergedRegions, List imageCells, SheetOperation operation, ResultCallback callback) {
        this.operator = operator;
        this.recordAction = recordAction;
        this.selectedCells = selectedCells;
        this.removedMergedRegions = removedMergedRegions;
        this.forcedCount = forcedCount;
        this.insertedCells = insertedCells;
        this.newMergedRegions = newMergedRegions;
        this.imageCells = imageCells;
        this.operation = operation;
        this.callback = callback;
    }

    @Override
    public void onFinish(Object result) {
        // Only recorded inserts store an operation: its extra holds the widened regions and
        // inserted cells, its value the regions that were split.
        if (recordAction) {
            SheetData data = new SheetData();
            data.setMergedRegions(newMergedRegions);
            data.setCells(insertedCells);
            operation.setExtra(data);
            operation.setValue(removedMergedRegions);
            operator.excelManager.getActionManager().record(operation);
        }

        operator.excelManager.setNeedSave(true);
        operator.excelManager.reloadSheetModelNoUpdate(new InsertCellsCallback(this));
    }

    @Override
    public Object run() {
        if (recordAction) {
            for (CellRangeAddress region : operator.excelManager.getSelectSheet().getMergedRegions()) {
                // A region is split only when the insertion column lies after its first column and
                // within its last, and column 0 never splits one; e.g. a region over columns 2–5
                // is split by an insert at 3 but not at 2, which the shift loop below moves whole
                // instead.
                if (((Cell2) selectedCells.get(0)).getColumnIndex() > 0 && ((Cell2) selectedCells.get(0)).getColumnIndex() > region.getFirstColumn()
                        && ((Cell2) selectedCells.get(0)).getColumnIndex() <= region.getLastColumn()) {
                    removedMergedRegions.add(region.copy());
                    operator.removeMergedRegionAt(region);
                }
            }
        }

        int count = operator.countColumns(selectedCells);
        if (forcedCount > 0) {
            count = forcedCount;
        }

        Cell2 firstCell = (Cell2) selectedCells.get(0);
        Sheet sheet = operator.excelManager.getSelectSheet();
        // The last row index comes from the height of model column 0, so the model needs at least
        // one column; createRealRow is called when the sheet has no row at that index.
        int lastRowIndex = operator.excelManager.getSelectSheetModel().getCells()[0].length - 1;
        if (operator.excelManager.getSelectSheet().getRow(lastRowIndex) == null) {
            operator.excelManager.createRealRow(lastRowIndex);
        }

        int column = firstCell.getColumnIndex();
        // Tracks the widest getLastCellNum seen while shifting; it bounds the width and
        // merged-region loops below.
        short maxCellNum = 0;

        // Shift every cell at or right of the insertion column one place right, once per inserted column
        for (int shift = 0; shift < count; ++shift) {
            // Each pass moves every cell one column right, so count passes shift by count; e.g.
            // with count 2, a cell in column C ends in column E.
            for (int rowIndex = sheet.getFirstRowNum(); rowIndex <= sheet.getLastRowNum(); ++rowIndex) {
                Row row = sheet.getRow(rowIndex);
                if (row != null) {
                    if (row.getLastCellNum() > maxCellNum) {
                        maxCellNum = row.getLastCellNum();
                    }

                    // Rows narrower than the model get an empty cell at the model's last column
                    // index before their cells are moved.
                    if (row.getLastCellNum() < operator.excelManager.getSelectSheetModel().getCells().length) {
                        operator.createEmptyCell(row, operator.excelManager.getSelectSheetModel().getCells().length - 1);
                    }

                    // Walks from the right so each cell is moved into the slot its right neighbour
                    // has already left.
                    for (int cellIndex = row.getLastCellNum() - 1; cellIndex >= firstCell.getColumnIndex(); --cellIndex) {
                        if (cellIndex >= 0) {
                            Cell source = row.getCell(cellIndex);
                            if (source != null) {
                                Cell target = operator.createEmptyCell(row, cellIndex + 1);
                                target.setCellStyle(source.getCellStyle());
                                ExcelSheetUtils.copyCellValue(source, target);
                                // Removing the source empties its slot, so after all passes the
                                // inserted columns hold no cells.
                                row.removeCell(source);
                            }
                        }
                    }
                }
            }
        }

        // With insertion column 3 and count 2, cells are made for columns 3 and 4.
        int lastInsertedColumn = column + count - 1;
        for (int index = column; index <= lastInsertedColumn; ++index) {
            Cell2 inserted = new Cell2(operator.appContext);
            inserted.setRowIndex(index);
            inserted.setColumnIndex(index);
            insertedCells.add(inserted);
        }

        List movedRegions = new ArrayList();

        // Copies widths right to left, each column taking the width from count places to its left,
        // from maxCellNum down to the insertion column.
        for (int index = maxCellNum; index >= column; --index) {
            ExcelSheetUtils.setColumnWidthInPoints(sheet, index, ExcelSheetUtils.getColumnWidth(sheet, index - count));
        }

        // Move merged regions touching the shifted columns to their new position
        while (column <= maxCellNum) {
            // Each region touching the current column is removed at once, so wider regions are not
            // met again at later columns; shifted copies are added only after the scan so they are
            // never rescanned.
            List<CellRangeAddress> regions = operator.excelManager.getSelectSheet().getMergedRegions();
            List removed = new ArrayList();

            for (CellRangeAddress region : regions) {
                if (column >= region.getFirstColumn() && column <= region.getLastColumn()) {
                    removed.add(region);
                    CellRangeAddressBase moved = region.copy();
                    moved.setFirstColumn(moved.getFirstColumn() + count);
                    moved.setLastColumn(moved.getLastColumn() + count);
                    movedRegions.add(moved);
                }
            }

            for (CellRangeAddress region : (List<CellRangeAddress>) removed) {
                operator.removeMergedRegionAt(region);
            }

            ++column;
        }

        for (CellRangeAddress region : (List<CellRangeAddress>) movedRegions) {
            operator.excelManager.getSelectSheet().addMergedRegion(region);
        }

        // adjustPictures receives the insertion column and count.
        operator.adjustPictures(0, 0, ((Cell2) selectedCells.get(0)).getColumnIndex(), count);
        if (recordAction) {
            // Each split region returns widened by count, e.g. columns 2–5 with count 2 become
            // 2–7, and is kept for the undo record.
            for (CellRangeAddress region : (List<CellRangeAddress>) removedMergedRegions) {
                CellRangeAddress widened = region.copy();
                widened.setLastColumn(widened.getLastColumn() + count);
                operator.excelManager.getSelectSheet().addMergedRegion(widened);
                newMergedRegions.add(widened);
            }
        }

        // Only image cells that actually carry an image get a picture added.
        if (imageCells != null) {
            for (Cell2 imageCell : (List<Cell2>) imageCells) {
                if (imageCell.getImage() != null) {
                    ExcelSheetUtils.addPicture(sheet, Thumbnail.fromSource(operator.appContext, imageCell));
                }
            }
        }

        return null;
    }
}
