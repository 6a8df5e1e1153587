/*
 * Runs once formulas update on a recorded insert with no image cells, reporting success to the
 * task's callback.
 */
package com.mimevan.excel.manager.main.ui;

class InsertCellsSuccessRunnable implements Runnable {
    final InsertCellsCallback owner;

    InsertCellsSuccessRunnable(InsertCellsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.operator.callBackSuccess(owner.owner.callback);
    }
}
