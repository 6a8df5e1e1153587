/*
 * Reads the selected sheet's cells into its sheet model in the background. In onFinish it clears
 * the table's notifying flag, shows the sheet content and recalculates formulas. It reports
 * success through SheetLoadedRunnable once updateFormula runs that runnable.
 */
package com.mimevan.excel.manager.main.ui;

import max.main.util.AsyncTaskRunner;
import callback.ResultCallback;

class LoadSheetTask implements AsyncTaskRunner.AsyncTask {
    final SmartExcelManager manager;
    final ResultCallback callback;

    LoadSheetTask(SmartExcelManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFinish(Object result) {
        // Cleared before the error check, so a failed read does not leave the flag set.
        manager.getSmartTable().getIsNotifying().set(false);

        if (result instanceof Exception) {
            manager.callBackError(callback);
            return;
        }

        manager.loadSheetContent(manager.getSelectSheetPoisition());
        manager.updateFormula(new SheetLoadedRunnable(this));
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
