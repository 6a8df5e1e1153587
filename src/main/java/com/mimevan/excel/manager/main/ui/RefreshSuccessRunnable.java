/*
 * Reports success once formulas update in a recorded refresh that had no cells.
 */
package com.mimevan.excel.manager.main.ui;

class RefreshSuccessRunnable implements Runnable {
    final RefreshCellsCallback owner;

    RefreshSuccessRunnable(RefreshCellsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.operator.callBackSuccess(owner.callback);
    }
}
