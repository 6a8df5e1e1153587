/*
 * Applies a cell merge when its result arrives: it updates the given cells, builds a MergeCell
 * SheetOperation whose value is the picture list, adds the region to the sheet, adjusts picture
 * anchors and marks the workbook for saving. It then reloads the model and passes the operation
 * and the region's top-left model cell to MergeRegionApplyCallback, which finishes the merge.
 */
package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.Cell2;
import app.excel.sheet.SheetOperation;

import callback.ResultCallback;
import com.mimevan.excel.manager.base.ApiResult;
import excel.util.ExcelSheetUtils;

import java.util.List;

import org.apache.poi.ss.util.CellRangeAddress;

class MergeRegionCallback implements ResultCallback {
    final ExcelCellOperator operator;

    final List cells;

    final List pictures;

    final int firstRow;

    final int lastRow;

    final int firstCol;

    final int lastCol;

    final boolean recordAction;

    final ResultCallback callback;

    MergeRegionCallback(ExcelCellOperator operator, List cells, List pictures, int firstRow, int lastRow, int firstCol, int lastCol, boolean recordAction, ResultCallback callback) {
        this.operator = operator;
        this.cells = cells;
        this.pictures = pictures;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstCol = firstCol;
        this.lastCol = lastCol;
        this.recordAction = recordAction;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        operator.updateCells(cells, false, false, null);
        SheetOperation operation = new SheetOperation(operator.appContext, operator.excelManager.getSelectSheetPoisition(), operator.excelManager.getSelectCellModel().asList());
        operation.setOperation(SheetOperation.OperationType.MergeCell);
        operation.setValue(pictures);
        // CellRangeAddress takes rows before columns, zero-based; e.g. rows 1–2 and columns 0–3
        // merge A2:D3.
        CellRangeAddress address = new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);
        operator.excelManager.getSelectSheet().addMergedRegion(address);
        ExcelSheetUtils.adjustPictureAnchors(operator.excelManager.getSelectSheet(), pictures);
        operator.excelManager.setNeedSave(true);
        // The model grid is indexed column first, so this is the region's top-left cell, taken
        // before the reload.
        Cell2 cell = operator.excelManager.getSelectSheetModel().getCells()[firstCol][firstRow];
        operator.excelManager.reloadSheetModel(new MergeRegionApplyCallback(this, operation, cell));
    }
}
