/*
 * Continues a column insert after the image cells' background style update by updating those
 * cells, then reports success, first reloading sheet content and formulas when the insert is
 * recorded.
 */
package com.mimevan.excel.manager.main.ui;

import callback.ResultCallback;
import com.mimevan.excel.manager.base.ApiResult;

class InsertCellsReloadCallback implements ResultCallback {
    final InsertCellsCallback owner;

    InsertCellsReloadCallback(InsertCellsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        // owner.owner is the InsertCellsTask, which holds the image cells, the record flag and the
        // caller's callback.
        owner.owner.operator.updateCells(owner.owner.imageCells, false, false, null);
        if (owner.owner.recordAction) {
            owner.owner.operator.excelManager.loadSheetContent(owner.owner.operator.excelManager.getSelectSheetPoisition());
            owner.owner.operator.excelManager.updateFormula(new InsertCellsFormulaRunnable(this));
        } else {
            owner.owner.operator.callBackSuccess(owner.owner.callback);
        }
    }
}
