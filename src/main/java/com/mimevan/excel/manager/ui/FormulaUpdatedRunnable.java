/*
 * Ends a sheet load by reporting success to the sheet loader's callback once updateFormula runs
 * it.
 */
package com.mimevan.excel.manager.ui;

class FormulaUpdatedRunnable implements Runnable {
    final SheetLoadListener sheetListener;

    FormulaUpdatedRunnable(SheetLoadListener sheetListener) {
        this.sheetListener = sheetListener;
    }

    @Override
    public void run() {
        sheetListener.manager.callBackSuccess(sheetListener.callback);
    }
}
