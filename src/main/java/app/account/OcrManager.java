/*
 * Turns a picked image into a spreadsheet through the server's OCR table endpoint, and reads the
 * account's OCR quota. recognizeTable hands the image work to an async runner. In that task, run
 * decodes, compresses, filters and PNG-encodes the image into base64. onFinish posts the result as
 * a data URI with the user token, and the nested callback parses the reply. A null at any image
 * step ends in callBackError with no request.
 */
package app.account;

import android.graphics.Bitmap;
import android.net.Uri;

import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;

import com.mimevan.excel.model.response.CloudSpreadWorkBookCreateResultModel;
import max.main.AppContext;
import callback.ResultCallback;
import max.main.util.AsyncTaskRunner;

import java.util.HashMap;

public class OcrManager extends BaseManager {
    public OcrManager(AppContext context) {
        super(context);
    }

    public static OcrManager create(AppContext context) {
        return new OcrManager(context);
    }

    public void loadOcrQuota(final ResultCallback callback) {
        authGet(appManager.buildApiUrl("main/ocr/buy_ocr_num?token={TOKEN}"), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The quota reply goes through responseAuthAction with no model class, unlike the
                // table result below.
                responseAuthAction(callback, result);
            }
        });
    }

    public void recognizeTable(Uri file, ResultCallback callback) {
        appContext.util().async().execute(new OcrRecognizeTask(this, file, callback));
    }

    /**
     * Keeps the uri and callback from recognizeTable and reaches the manager through its own field
     * in both run and onFinish.
     */
    class OcrRecognizeTask implements AsyncTaskRunner.AsyncTask {
        final Uri uri;
        final ResultCallback callback;
        final OcrManager manager;

        OcrRecognizeTask(OcrManager manager, Uri uri, ResultCallback callback) {
            this.manager = manager;
            this.uri = uri;
            this.callback = callback;
        }

        @Override
        public Object run() {
            //获取bitmap
            Bitmap bitmap = manager.appContext.util().bitmap().decode(manager.appContext.getContext(), uri);
            // Each stage is null-checked, so a failure in decode, compress, filter or toBytes
            // falls through to the single return null at the end.
            if (bitmap != null) {
                Bitmap bitmap1 = manager.appContext.util().bitmap().compress(bitmap, 1080, 100, 100);

                if (bitmap1 != null) {
                    Bitmap bitmap2 = manager.appContext.util().bitmap().filter(bitmap1);

                    if (bitmap2 != null) {
                        //转成bytes
                        byte[] bytes = manager.appContext.util().bitmap().toBytes(bitmap2, Bitmap.CompressFormat.PNG);

                        if (bytes != null) {
                            //转出base64字符串
                            String base64 = manager.appContext.util().cipher().encode(bytes);

                            return base64;
                        }
                    }
                }
            }

            return null;

        }

        @Override
        public void onFinish(Object o) {
            String base64 = null;

            // run returns either a String or null, so the cast is only reached for a String.
            if (o != null) {
                base64 = (String) o;
            }

            if(base64 != null) {
                String url = manager.appManager.buildApiUrl("main/ocr/table?token={TOKEN}&app=1");

                // The image goes in the POST body rather than the URL, so its base64 size isn't
                // bound by query-string length.
                HashMap<String, String> options = new HashMap<String, String>();
                options.put("image", "data:image/png;base64," + base64);
                manager.authPost(url, options, new OcrResultCallback(this));
            } else {
                // Covers every null in the image chain; the caller can't tell which step failed.
                manager.callBackError(callback);
            }
        }

        /**
         * Passes the server reply to the original callback, parsed as CloudSpreadWorkBookCreateResultModel.
         */
        class OcrResultCallback implements ResultCallback {
            final OcrRecognizeTask task;

             OcrResultCallback(OcrRecognizeTask task) {
                this.task = task;
            }

            @Override
            public void onResult(ApiResult result) {
                task.manager.responseAuthResult(task.callback, CloudSpreadWorkBookCreateResultModel.class, result);
            }
        }
    }

}
