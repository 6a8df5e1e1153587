/*
 * Loads the selected sheet's cells on a worker thread, then shows the content and recalculates
 * formulas. Success is reported only once FormulaUpdatedRunnable runs.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.callback.ResultCallback;

import m.query.utils.ThreadUtils;

class SheetLoadListener implements ThreadUtils.MQThreadListener {

    final SmartExcelManager manager;
    final ResultCallback callback;

    SheetLoadListener(SmartExcelManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFinish(Object result) {
        // The notifying flag is cleared before the branch, so it is reset on both the failure path
        // and the success path.
        manager.getSmartTable().getIsNotifying().set(false);
        if (result instanceof Exception) {
            manager.callBackError(callback);
            return;
        }
        // The callback is not told of success here; that waits until updateFormula runs
        // FormulaUpdatedRunnable.
        manager.loadSheetContent(manager.getSelectSheetPoisition());
        // 更新公式
        manager.updateFormula(new FormulaUpdatedRunnable(this));
    }

    @Override
    public Object run() {
        try {
            manager.readExcelCellToSheetModel(manager.getSelectSheetModel());
        } catch (Exception e) {
            // The exception is returned so onFinish can tell that the read failed.
            e.printStackTrace();
            return e;
        }
        return null;
    }
}
