/*
 * LoadSheetTask passes this to updateFormula; when it runs, it reports success to that task's
 * caller callback.
 */
package com.mimevan.excel.manager.main.ui;

class SheetLoadedRunnable implements Runnable {
    final LoadSheetTask loadSheetTask;

    SheetLoadedRunnable(LoadSheetTask loadSheetTask) {
        this.loadSheetTask = loadSheetTask;
    }

    @Override
    public void run() {
        loadSheetTask.manager.callBackSuccess(loadSheetTask.callback);
    }
}
