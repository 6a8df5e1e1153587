/*
 * Runs once formulas update in a recorded refresh with cells, reporting success to the caller's
 * callback.
 */
package com.mimevan.excel.manager.main.ui;

class RefreshFormulaDoneRunnable implements Runnable {
    final RefreshCellsDoneCallback owner;

    RefreshFormulaDoneRunnable(RefreshCellsDoneCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.operator.callBackSuccess(owner.owner.callback);
    }
}
