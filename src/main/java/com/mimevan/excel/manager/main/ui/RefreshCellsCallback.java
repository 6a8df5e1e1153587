/*
 * When its result arrives, records the operation for undo if asked and writes the given cells back
 * into the sheet model. With cells, those in range are copied into the model grid and a background
 * style update follows, ending in RefreshCellsDoneCallback; without cells, a recorded refresh
 * reloads sheet content and formulas before reporting success, and an unrecorded one reports
 * success directly.
 */
package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.Cell2;
import app.excel.sheet.SheetOperation;

import callback.ResultCallback;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

class RefreshCellsCallback implements ResultCallback {
    final ExcelCellOperator operator;

    final boolean recordAction;

    final SheetOperation operation;

    final List cells;

    final ResultCallback callback;

    RefreshCellsCallback(ExcelCellOperator operator, boolean recordAction, SheetOperation operation, List cells, ResultCallback callback) {
        this.operator = operator;
        this.recordAction = recordAction;
        this.operation = operation;
        this.cells = cells;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if (recordAction) {
            operator.excelManager.getActionManager().record(operation);
        }

        if (cells != null) {
            // Copy the current sheet model state into the given cells where they are still in range
            for (Cell2 cell : (List<Cell2>) cells) {
                // The model grid is column-first.
                int row = cell.getRowIndex();
                int column = cell.getColumnIndex();
                // Both bounds are checked, column against the grid width and row against that
                // column's height; e.g. with 5 model columns, a cell at column 5 is skipped.
                if (operator.excelManager.getSelectSheetModel().getCells().length > column && operator.excelManager.getSelectSheetModel().getCells()[column].length > row) {
                    // Both copyTextTo and copyTo write the cell into the model cell at the same
                    // position.
                    cell.copyTextTo(operator.excelManager.getSelectSheetModel().getCells()[column][row]);
                    cell.copyTo(operator.excelManager.getSelectSheetModel().getCells()[column][row]);
                }
            }

            // The style update runs in the background; RefreshCellsDoneCallback finishes the
            // refresh.
            operator.styleUpdater.updateCellsInBackground(cells, false, new RefreshCellsDoneCallback(this));
        } else if (recordAction) {
            // Recording without cells still reloads content and formulas before success is
            // reported.
            operator.excelManager.loadSheetContent(operator.excelManager.getSelectSheetPoisition());
            operator.excelManager.updateFormula(new RefreshSuccessRunnable(this));
        } else {
            operator.callBackSuccess(callback);
        }
    }
}
