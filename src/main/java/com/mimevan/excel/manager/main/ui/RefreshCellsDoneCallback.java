/*
 * Continues a refresh after the background style update: it updates the cells, then reloads sheet
 * content and formulas before reporting success when recording, or reports success right away
 * otherwise.
 */
package com.mimevan.excel.manager.main.ui;

import callback.ResultCallback;
import com.mimevan.excel.manager.base.ApiResult;

class RefreshCellsDoneCallback implements ResultCallback {
    final RefreshCellsCallback owner;

    RefreshCellsDoneCallback(RefreshCellsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        owner.operator.updateCells(owner.cells, false, false, null);
        if (owner.recordAction) {
            owner.operator.excelManager.loadSheetContent(owner.operator.excelManager.getSelectSheetPoisition());
            owner.operator.excelManager.updateFormula(new RefreshFormulaDoneRunnable(this));
        } else {
            owner.operator.callBackSuccess(owner.callback);
        }
    }
}
