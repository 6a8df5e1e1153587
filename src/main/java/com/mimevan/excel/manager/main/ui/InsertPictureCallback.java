/*
 * Receives the result of choosing a picture. On success it shows the loading indicator and starts
 * InsertPictureTask, which decodes the picture's Uri into a bitmap in the background. On failure
 * it only shows the message as a toast. The target cell, fit flag and follow-up runnable are held
 * for the task.
 */
package com.mimevan.excel.manager.main.ui;

import android.net.Uri;

import app.excel.sheet.Cell2;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;

class InsertPictureCallback implements ResultCallback {
    final SmartExcelManager manager;
    final Cell2 cell;
    final boolean fitToCell;
    final Runnable afterInsert;

    InsertPictureCallback(SmartExcelManager manager, Cell2 cell, boolean fitToCell, Runnable afterInsert) {
        this.manager = manager;
        this.cell = cell;
        this.fitToCell = fitToCell;
        this.afterInsert = afterInsert;
    }

    @Override
    public void onResult(ApiResult result) {

        if (result.isSuccess()) {
            Uri uri = result.getDataAs(Uri.class);

            // InsertPictureTask closes this indicator if no bitmap comes back.
            manager.appContext.openLoading();

            manager.appContext.util().async().execute(new InsertPictureTask(this, uri));
        } else {
            manager.appContext.toast(result.getMessage());
        }


    }
}
