/*
 * Uploads a bitmap to the server in two stages. A background task shrinks the bitmap, strips its
 * alpha channel, encodes it in the requested format and turns the bytes into a string. onFinish
 * then wraps that string in a data URI and posts it to the upload endpoint through the inherited
 * decryptPost. responseResult parses the HTTP outcome into an UploadResultModel, and a failure at
 * any stage reaches the caller's callback as an error result.
 */
package com.mimevan.excel.manager.app;

import android.graphics.Bitmap;

import com.mimevan.excel.manager.base.BaseManager;

import com.mimevan.excel.model.response.UploadResultModel;

import max.main.AppContext;
import max.main.manager.RequestManager;

import callback.ResultCallback;

import max.main.util.AsyncTaskRunner;

import request.UploadFileModel;

public class ImageManager extends BaseManager {

    public ImageManager(AppContext appContext) {
        super(appContext);
    }

    public static ImageManager create(AppContext appContext) {
        return new ImageManager(appContext);
    }

    public void uploadImage(Bitmap bitmap, Bitmap.CompressFormat format, ResultCallback callback) {
        // Returns at once, because the work runs on the context's async runner; the callback is
        // reached only later, from onFinish or from the request callback.
        appContext.util().async().execute(new UploadTask(this, bitmap, format, callback));
    }

    class UploadTask implements AsyncTaskRunner.AsyncTask {
        ImageManager imageManager;

        Bitmap bitmap;
        Bitmap.CompressFormat format;
        ResultCallback callback;

        UploadTask(ImageManager imageManager, Bitmap bitmap, Bitmap.CompressFormat format, ResultCallback callback) {
            this.imageManager = imageManager;
            this.bitmap = bitmap;
            this.format = format;
            this.callback = callback;
        }

        @Override
        public Object run() {

            // The local bitmap below shadows this field: this.bitmap is the caller's input, the
            // local holds each processed copy, and a null from any step makes run return null.
            if (bitmap != null) {
                //压缩
                Bitmap bitmap = imageManager.appContext.util().bitmap().compress(this.bitmap, 1080, 128, 100.0);

                if (bitmap != null) {
                    //去透
                    bitmap = imageManager.appContext.util().bitmap().removeAlpha(bitmap);

                    if (bitmap != null) {
                        //转成base64
                        byte[] datas = imageManager.appContext.util().bitmap().toBytes(bitmap, format);
                        if (datas != null) {
                            return imageManager.appContext.util().cipher().encode(datas);
                        }
                    }
                }
            }

            return null;
        }

        @Override
        public void onFinish(Object data) {
            if (data != null) {
                // The value is cast to String and used as the Base64 payload of the data URI, so
                // run's encode result must be a Base64 string.
                String base64Encoded = (String) data;

                String url = imageManager.appManager.buildApiUrl("main/upload/file");

                UploadFileModel model = new UploadFileModel(imageManager.appContext);

                // Only PNG is labelled png; every other format, WEBP included, gets the jpg media
                // type in the data URI.
                boolean isPng = (format == Bitmap.CompressFormat.PNG);

                model.setFile("data:image/" + (isPng ? "png" : "jpg") + ";base64," + base64Encoded);

                // decryptPost encrypts the URL query and wraps the form data as an encrypted args
                // field before posting, and UploadCallback parses the reply with the plain
                // responseResult.
                imageManager.decryptPost(url, model.toParams(), new UploadCallback(this));
            } else {
                imageManager.callBackError(callback);
            }
        }

        class UploadCallback implements RequestManager.RequestCallback {
            UploadTask task;

            UploadCallback(UploadTask task) {
                this.task = task;
            }

            @Override
            public void onFailure(RequestManager.HttpResponse response) {
                task.imageManager.callBackError(task.callback);
            }

            @Override
            public void onSuccess(RequestManager.HttpResponse response) {
                task.imageManager.responseResult(task.callback, UploadResultModel.class, response);
            }
        }
    }
}
