/*
 * After the formula update, stores clones of the cells as the operation's extra, records it for
 * undo, then reports success to the caller.
 */
package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.Cell2;

class UpdateFormulaRunnable implements Runnable {
    final UpdateFormulaCallback owner;

    UpdateFormulaRunnable(UpdateFormulaCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.operation.setExtra(Cell2.cloneAll(owner.cells));
        owner.operator.excelManager.getActionManager().record(owner.operation);
        owner.operator.callBackSuccess(owner.callback);
    }
}
