package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.Cell2;

import callback.ResultCallback;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

/**
 * Runs after the model reload that follows a column insert. The model must be reloaded first so
 * the saved image cells are copied into the shifted grid.
 */
class InsertCellsCallback implements ResultCallback {
    final InsertCellsTask owner;

    InsertCellsCallback(InsertCellsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        List imageCells = owner.imageCells;
        if (imageCells != null) {
            // Copy the image cells into the reloaded sheet model where they are still in range
            for (Cell2 cell : (List<Cell2>) imageCells) {
                // Cells outside the grid are skipped.
                int row = cell.getRowIndex();
                int column = cell.getColumnIndex();
                if (owner.operator.excelManager.getSelectSheetModel().getCells().length > column
                        && owner.operator.excelManager.getSelectSheetModel().getCells()[column].length > row) {
                    cell.copyTextTo(owner.operator.excelManager.getSelectSheetModel().getCells()[column][row]);
                    cell.copyTo(owner.operator.excelManager.getSelectSheetModel().getCells()[column][row]);
                }
            }

            owner.operator.styleUpdater.updateCellsInBackground(owner.imageCells, false, new InsertCellsReloadCallback(this));
        } else if (owner.recordAction) {
            owner.operator.excelManager.loadSheetContent(owner.operator.excelManager.getSelectSheetPoisition());
            owner.operator.excelManager.updateFormula(new InsertCellsSuccessRunnable(this));
        } else {
            owner.operator.callBackSuccess(owner.callback);
        }
    }
}
