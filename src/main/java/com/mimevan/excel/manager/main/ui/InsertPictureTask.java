/*
 * Decodes a picture Uri into a Bitmap in the background. When that works, the manager inserts the
 * bitmap into the chosen cell, passing along the fit-to-cell flag and the afterInsert runnable.
 */
package com.mimevan.excel.manager.main.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import max.main.util.AsyncTaskRunner;

class InsertPictureTask implements AsyncTaskRunner.AsyncTask {
    final InsertPictureCallback insertPictureCallback;
    final Uri uri;

    InsertPictureTask(InsertPictureCallback insertPictureCallback, Uri uri) {
        this.insertPictureCallback = insertPictureCallback;
        this.uri = uri;
    }

    @Override
    public void onFinish(Object result) {
        // Any result that is not a Bitmap, null included, counts as failure. In that case only the
        // loading indicator opened by InsertPictureCallback is closed, and the user sees no
        // message.
        if (result instanceof Bitmap) {
            insertPictureCallback.manager.insertPictureByBitmap(insertPictureCallback.cell, (Bitmap) result, insertPictureCallback.fitToCell, false, insertPictureCallback.afterInsert);
        } else {
            insertPictureCallback.manager.appContext.closeLoading();
        }
    }

    @Override
    public Object run() {
        return insertPictureCallback.manager.appContext.uriToBitmap(uri);
    }
}
