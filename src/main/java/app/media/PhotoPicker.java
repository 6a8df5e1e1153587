/*
 * Lets a caller obtain one image as a Uri. requestPhoto first asks the host activity for storage
 * and camera permissions; on success a dialog offers camera or album, and on failure the user is
 * prompted to enable them. The Uri from whichever source answers goes to cropPicture, which
 * converts it to a file Uri and either returns it at once or opens the crop screen and waits for
 * its activity result. The dialog field is shared with the nested listeners, which dismiss it
 * after starting a source. Results and errors reach the caller only through the ResultCallback
 * given to requestPhoto.
 */
package app.media;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mimevan.excel.app.activity.main.CropPictureActivity;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import max.main.AppContext;
import com.mimevan.excel.app.activity.base.BaseActivity;
import max.main.manager.SmartExcelDoActionManager;

import max.main.android.dialog.AlertDialogBuilder;
import callback.ResultCallback;
import excel.util.FileUtil;

public class PhotoPicker extends BaseManager {
    /**
     * Assigned when the source dialog is shown in PhotoSourceCallback.onResult, and dismissed by
     * every click listener, so it must be set before any of them can fire.
     */
    AlertDialogBuilder dialog;

    /**
     * Receives the permission outcome and carries the crop options and the caller's callback down
     * to whichever source listener the user taps.
     */
    class PhotoSourceCallback implements ResultCallback {
        final PhotoPicker photoPicker;
        final CropOptions cropOptions;
        final ResultCallback callback;

        PhotoSourceCallback(PhotoPicker photoPicker, CropOptions cropOptions, ResultCallback callback) {
            this.photoPicker = photoPicker;
            this.cropOptions = cropOptions;
            this.callback = callback;
        }

        @Override
        public void onResult(ApiResult result) {
            // A failed permission request shows no dialog; instead the activity is asked to prompt
            // the user to enable storage and camera access.
            if(result.isSuccess()) {
                // The dialog lists camera first, then album, with a red cancel entry.
                AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(appContext.getContext()).setCancelText("取消").setCancelTextColor(appContext.util().color().parse("#f00"))
                        .setCancelListener(new CancelClickListener(this))
                        .addItem("拍照", new TakePhotoClickListener(this))
                        .addItem("从相册选择", new PickAlbumClickListener(this));
                dialog = builder.show();
            } else {
                appContext.getActivity(AppBaseActivity.class).confirmEnableStorageAndCameraPermission();
            }
        }

        class PickAlbumClickListener implements View.OnClickListener{
            final PhotoSourceCallback source;

            PickAlbumClickListener(PhotoSourceCallback source) {
                this.source = source;
            }

            @Override
            public void onClick(View v) {
                // The album picker is started before the dialog closes; its Uri arrives later
                // through PickAlbumCallback, which passes it to cropPicture with the options and
                // callback captured at requestPhoto.
                source.photoPicker.appContext.pickPhoto(new PickAlbumCallback(this));
                dialog.dismiss();
            }

            class PickAlbumCallback implements AppContext.ImageCallback {
                final PickAlbumClickListener listener;

                PickAlbumCallback(PickAlbumClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onPhoto(Uri result) {
                    listener.source.photoPicker.cropPicture(result, listener.source.cropOptions, listener.source.callback);
                }
            }
        }

        class TakePhotoClickListener implements View.OnClickListener{
            final PhotoSourceCallback source;

            TakePhotoClickListener(PhotoSourceCallback source) {
                this.source = source;
            }

            @Override
            public void onClick(View v) {
                // Same flow as the album branch, but the image comes from the camera through
                // TakePhotoCallback.
                source.photoPicker.appContext.takePhoto(new TakePhotoCallback(this));
                dialog.dismiss();
            }

            class TakePhotoCallback implements AppContext.ImageCallback {
                final TakePhotoClickListener listener;

                TakePhotoCallback(TakePhotoClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onPhoto(Uri result) {
                    listener.source.photoPicker.cropPicture(result, listener.source.cropOptions, listener.source.callback);
                }
            }
        }

        class CancelClickListener implements View.OnClickListener {
            final PhotoSourceCallback source;

            CancelClickListener(PhotoSourceCallback source) {
                this.source = source;
            }

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the caller's callback is not invoked on this
                // path.
                dialog.dismiss();
            }
        }
    }

    /**
     * Closes a stream if present and drops any IOException, so cleanup in a finally block cannot
     * throw over the result already decided.
     */
    void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) { }
    }

    /**
     * A null source Uri returns at once without calling the callback. Otherwise the Uri is
     * normalized by toFileUri, then either handed straight to the callback when cropping is off,
     * or passed to the crop screen, whose outcome is delivered by the activity-result listener
     * registered below.
     */
    final void cropPicture(Uri result, CropOptions cropConfig, ResultCallback callback) {
        if (result != null) {
            // On API 29 and up this can be null if the fallback copy fails, and the caller is then
            // given an error.
            Uri uri = toFileUri(result);
            if (uri == null) {
                callBackError(callback, "图片处理过程中出现异常");
                return;
            }
            // Each crop option is copied onto the crop screen builder before it starts on the
            // normalized Uri.
            if(cropConfig.isCrop()) {
                CropPictureActivity.CropPictureBuilder.create()
                        .setAspectRatioY(cropConfig.getAspectRatioY())
                        .setAspectRatioX(cropConfig.getAspectRatioX())
                        .setCropHeight(cropConfig.getCropHeight())
                        .setCropWidth(cropConfig.getCropWidth())
                        .setRectangle(cropConfig.isRectangle())
                        .setScale(cropConfig.isScale())
                        .setOutputFormat(cropConfig.getOutputFormat())
                        .setOutputFill(cropConfig.isOutputFill())
                        .setOutputOriginalSize(cropConfig.isOutputOriginalSize())
                        .setShowMagnifyingGlass(cropConfig.isShowMagnifyingGlass())
                        .start(uri);
                // The listener is installed on the host activity right after the crop screen
                // starts. Only request code 378 is handled, and a result code other than OK,
                // CANCELED or 377 leaves the callback uncalled.
                appContext.getActivity(AppBaseActivity.class).setActivityResult(new BaseActivity.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // 378：裁剪页面的请求码
                        if (requestCode == 378) {
                            if(resultCode == Activity.RESULT_OK) {
                                // 图片处理成功
                                Uri result = CropPictureActivity.getResultImageUri(data);
                                callBackSuccessResult(callback, result);
                            } else if(resultCode == Activity.RESULT_CANCELED) {
                                callBackError(callback, "取消裁剪");
                            } else if(resultCode == 377) {
                                // 图片处理过程中出现异常
                                callBackError(callback, "图片处理过程中出现异常");
                            }
                        }
                    }
                });
            } else {
                callBackSuccessResult(callback, uri);
            }
        }
    }

    /**
     * Settings read by cropPicture. crop defaults to false, so the image is returned uncropped
     * unless setCrop(true) is called; zero sizes and aspect ratios are passed to the crop screen
     * as they are.
     */
    public static class CropOptions {
        boolean crop;
        boolean rectangle = true;
        boolean scale = true;
        String outputFormat;
        float cropWidth = 0;
        float cropHeight = 0;
        boolean showMagnifyingGlass = false;
        int aspectRatioX = 0;
        int aspectRatioY = 0;
        boolean outputOriginalSize = false;
        boolean outputFill = false;

        public int getAspectRatioX() {
            return aspectRatioX;
        }

        public void setAspectRatioX(int aspectRatioX) {
            this.aspectRatioX = aspectRatioX;
        }

        public int getAspectRatioY() {
            return aspectRatioY;
        }

        public void setAspectRatioY(int aspectRatioY) {
            this.aspectRatioY = aspectRatioY;
        }

        public float getCropHeight() {
            return cropHeight;
        }

        public float getCropWidth() {
            return cropWidth;
        }

        public String getOutputFormat() {
            return outputFormat;
        }

        public boolean isCrop() {
            return crop;
        }

        public void setCrop(boolean crop) {
            this.crop = crop;
        }

        public boolean isOutputFill() {
            return outputFill;
        }

        public boolean isOutputOriginalSize() {
            return outputOriginalSize;
        }

        public boolean isRectangle() {
            return rectangle;
        }

        public void setRectangle(boolean rectangle) {
            this.rectangle = rectangle;
        }

        public boolean isScale() {
            return scale;
        }

        public void setScale(boolean scale) {
            this.scale = scale;
        }

        public boolean isShowMagnifyingGlass() {
            return showMagnifyingGlass;
        }

        public void setShowMagnifyingGlass(boolean showMagnifyingGlass) {
            this.showMagnifyingGlass = showMagnifyingGlass;
        }
    }

    /**
     * Entry point: the permission request runs first, and the picking flow continues in
     * PhotoSourceCallback.onResult once it answers.
     */
    public void requestPhoto(CropOptions options, ResultCallback callback) {
        appContext.getActivity(AppBaseActivity.class).gainStorageAndTakePhotoPermissions(new PhotoSourceCallback(this, options, callback));
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static PhotoPicker create(AppContext max) {
        return new PhotoPicker(max);
    }

    private PhotoPicker(AppContext max) {
        super(max);
    }

    /**
     * Copies the content behind inputFile into the file at outputFile's path and returns
     * outputFile, or null on any failure. The output file is opened before the input stream is
     * checked, so even a null stream creates or truncates that file.
     */
    private Uri copyUriToFile(Uri inputFile, Uri outputFile) {
        Objects.requireNonNull(outputFile, "Output Uri is null - cannot copy image");
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        // Every Throwable, including the null-stream case below, is swallowed, and null is
        // returned in that case.
        try {
            ContentResolver cr = appContext.getContext().getContentResolver();
            inputStream = cr.openInputStream(inputFile);
            outputStream = new FileOutputStream(new File(outputFile.getPath()));

            if (inputStream != null) {
                byte[] buffer = new byte[1024];
                int length;
                // The loop moves 1024 bytes at a time and stops when read returns -1 at end of
                // stream.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            } else {
                throw new NullPointerException("InputStream for given input Uri is null");
            }
        } catch (Throwable ignored) {
            return null;
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }

        return outputFile;
    }

    /**
     * Below API 29 the Uri is returned unchanged. From 29 on, a Uri that resolves to an existing
     * path becomes a file Uri; otherwise its content is copied into a new temp image Uri, and null
     * comes back if creating or copying fails.
     */
    private Uri toFileUri(Uri uri) {
        if (Build.VERSION.SDK_INT >= 29) {
            String filePath = resolveFilePath(uri);
            if(!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                uri = Uri.fromFile(new File(filePath));
            } else {
                try {
                    Uri copiedFile = SmartExcelDoActionManager.createTempImageUri(appContext.getActivity());
                    uri = copyUriToFile(uri, copiedFile);
                } catch (NullPointerException | IOException ignored) { uri = null; }
            }
        }

        return uri;
    }

    /**
     * Gives a filesystem path only when READ_EXTERNAL_STORAGE is granted; without it null is
     * returned, which sends toFileUri down the copy branch.
     */
    private String resolveFilePath(Uri uri) {
        if (ContextCompat.checkSelfPermission(appContext.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return FileUtil.getPath(appContext.getContext(), uri);
        }

        return null;
    }
}
