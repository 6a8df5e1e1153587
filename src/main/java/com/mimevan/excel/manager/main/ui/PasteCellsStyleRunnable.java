/*
 * Records the paste for undo in modes 0 and 2, reached through PasteCellsCallback; the operation's
 * extra holds clones of the pasted cells and the newly created merged regions.
 */
package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.Cell2;
import app.excel.sheet.SheetData;

class PasteCellsStyleRunnable implements Runnable {
    final PasteCellsCallback owner;

    PasteCellsStyleRunnable(PasteCellsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SheetData data = new SheetData();
        data.setCells(Cell2.cloneAll(owner.pasted));
        data.setMergedRegions(owner.owner.newMergedRegions);
        owner.owner.operation.setExtra(data);
        owner.owner.operator.excelManager.getActionManager().record(owner.owner.operation);
    }
}
