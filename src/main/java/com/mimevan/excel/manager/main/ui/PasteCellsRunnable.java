/*
 * Passed to updateCells for paste modes other than 0 and 2, it records the paste for undo, with
 * clones of the pasted cells and the merged regions the paste created as the operation's extra.
 */
package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.Cell2;
import app.excel.sheet.SheetData;

import java.util.List;

class PasteCellsRunnable implements Runnable {
    final PasteCellsTask owner;

    final List pasted;

    PasteCellsRunnable(PasteCellsTask owner, List pasted) {
        this.owner = owner;
        this.pasted = pasted;
    }

    @Override
    public void run() {
        SheetData data = new SheetData();
        data.setCells(Cell2.cloneAll(pasted));
        data.setMergedRegions(owner.newMergedRegions);
        owner.operation.setExtra(data);
        owner.operator.excelManager.getActionManager().record(owner.operation);
    }
}
