/*
 * Runs once formulas update on the insert path that restored image cells, reporting success to the
 * task's callback.
 */
package com.mimevan.excel.manager.main.ui;

class InsertCellsFormulaRunnable implements Runnable {
    final InsertCellsReloadCallback owner;

    InsertCellsFormulaRunnable(InsertCellsReloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.operator.callBackSuccess(owner.owner.owner.callback);
    }
}
