/*
 * Prepares and starts an avatar upload. run turns the URI into a bitmap and compresses it,
 * returning null if either step yields nothing. onFinish uploads a Bitmap result as JPEG with
 * AvatarUploadCallback, or otherwise reports a generic error.
 */
package app.account;

import android.graphics.Bitmap;
import android.net.Uri;

import callback.ResultCallback;
import max.main.util.AsyncTaskRunner;
import com.mimevan.excel.manager.app.ImageManager;

class AvatarUploadTask implements AsyncTaskRunner.AsyncTask {
    final CustomerInfoManager manager;
    final Uri uri;
    final ResultCallback callback;

    AvatarUploadTask(CustomerInfoManager manager, Uri uri, ResultCallback callback) {
        this.manager = manager;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void onFinish(Object result) {
        // Any result that is not a Bitmap, including null from run, ends the flow with a generic
        // error instead of an upload.
        if (result instanceof Bitmap) {
            ImageManager.create(manager.appContext)
                    .uploadImage((Bitmap) result, Bitmap.CompressFormat.JPEG, new AvatarUploadCallback(this));
        } else {
            manager.callBackError(callback);
        }
    }

    @Override
    public Object run() {
        Bitmap bitmap = manager.appContext.uriToBitmap(uri);
        if (bitmap != null) {
            bitmap = manager.appContext.util().bitmap().compress(bitmap, 256, 64, 100.0);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }
}
