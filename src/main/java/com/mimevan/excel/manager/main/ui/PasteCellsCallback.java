/*
 * For paste modes 0 and 2, follows the background style update: it updates the pasted cells, with
 * PasteCellsStyleRunnable recording the paste, and reloads the model using the caller's callback.
 */
package com.mimevan.excel.manager.main.ui;

import callback.ResultCallback;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

class PasteCellsCallback implements ResultCallback {
    final PasteCellsTask owner;

    final List pasted;

    PasteCellsCallback(PasteCellsTask owner, List pasted) {
        this.owner = owner;
        this.pasted = pasted;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        owner.operator.updateCells(pasted, false, false, new PasteCellsStyleRunnable(this));
        owner.operator.excelManager.reloadSheetModel(owner.callback);
    }
}
