/*
 * When its result arrives, asks the excel manager to update formulas, passing itself through
 * UpdateFormulaRunnable so recording and success wait until the update is done; the ApiResult is
 * ignored.
 */
package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.SheetOperation;

import callback.ResultCallback;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

class UpdateFormulaCallback implements ResultCallback {
    final ExcelCellOperator operator;

    final SheetOperation operation;

    final List cells;

    final ResultCallback callback;

    UpdateFormulaCallback(ExcelCellOperator operator, SheetOperation operation, List cells, ResultCallback callback) {
        this.operator = operator;
        this.operation = operation;
        this.cells = cells;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        operator.excelManager.updateFormula(new UpdateFormulaRunnable(this));
    }
}
