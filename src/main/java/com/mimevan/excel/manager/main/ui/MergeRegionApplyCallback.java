/*
 * Ends a cell merge after the model reload: it stores the region's top-left cell as the
 * operation's extra, records the operation for undo only when requested, and reports success
 * either way.
 */
package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.Cell2;
import app.excel.sheet.SheetOperation;

import callback.ResultCallback;
import com.mimevan.excel.manager.base.ApiResult;

class MergeRegionApplyCallback implements ResultCallback {
    final MergeRegionCallback owner;

    final SheetOperation operation;

    final Cell2 cell;

    MergeRegionApplyCallback(MergeRegionCallback owner, SheetOperation operation, Cell2 cell) {
        this.owner = owner;
        this.operation = operation;
        this.cell = cell;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        operation.setExtra(cell);
        if (owner.recordAction) {
            owner.operator.excelManager.getActionManager().record(operation);
        }

        owner.operator.callBackSuccess(owner.callback);
    }
}
