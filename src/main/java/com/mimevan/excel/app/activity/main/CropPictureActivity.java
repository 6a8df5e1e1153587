/*
 * Runs an image crop screen that decodes a picture from a Uri in a background task, shows it in a
 * crop view, and returns the cropped image to the caller as a Uri. Callers start it through open
 * or CropPictureBuilder.start, which put the source Uri under "bitmap" and optional settings under
 * "builder" and request REQUEST_CODE. onInit reads those extras, copies the view settings to the
 * crop view, and keeps the output options in fields for the save task. Saving crops and encodes in
 * the background, then sets RESULT_OK with the Uri or RESULT_ERROR, while back and the nav bar
 * icon set RESULT_CANCELED. getResultImageUri reads the Uri back from the returned Intent.
 */
package com.mimevan.excel.app.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;

import java.io.Serializable;

import callback.ResultCallback;
import max.main.ViewElement;
import max.main.android.widget.MCropPictureView;
import max.main.util.AsyncTaskRunner.AsyncTask;

public class CropPictureActivity extends AppBaseActivity {

    Element crop;

    Element ll_restore;

    Element save;

    Element ll_rotate_left;

    Element ll_rotate_right;


    /**
     * Request code passed to startActivityResult by both open methods. RESULT_ERROR is set when
     * encoding the cropped bitmap gives no Uri.
     */
    public static final int REQUEST_CODE = 378;
    public static final int RESULT_ERROR = 377;
    public static final String CROP_PICTURE_EXTRA_RESULT_IMAGE_URI = "CROP_PICTURE_EXTRA_RESULT_IMAGE_URI";

    /**
     * Output options copied from the builder in onInit and read by the save task. Without a
     * builder they keep the Java defaults false, false and null.
     */
    boolean mOutputOriginalSize;
    boolean mOutputFill;
    String mOutputFormat;

    @Override
    protected void onInit() {
        showNavBar("图片裁剪", true);

        // The right icon cancels: the caller gets RESULT_CANCELED with no data.
        getNavBar().setRightIconClickListener(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement e) {
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });


        Uri uri = getIntent().getParcelableExtra("bitmap");

        Serializable serializable = getIntent().getSerializableExtra("builder");

        // instanceof also rejects a missing extra, since null is never an instance. In that case
        // the crop view keeps its own defaults and the output fields stay unset.
        if(serializable instanceof CropPictureBuilder) {
            CropPictureBuilder builder = (CropPictureBuilder)serializable;

            // Each setting goes straight to the crop view. The builder's defaults are 0 for width,
            // height and both ratio parts, with scaling and rectangle on and the magnifier off.
            crop.toView(MCropPictureView.class).setCropHeight(builder.getCropHeight());
            crop.toView(MCropPictureView.class).setCropWidth(builder.getCropWidth());
            crop.toView(MCropPictureView.class).setRectangle(builder.isRectangle());
            crop.toView(MCropPictureView.class).setScale(builder.isScale());
            crop.toView(MCropPictureView.class).setShowMagnifyingGlass(builder.isShowMagnifyingGlass());
            crop.toView(MCropPictureView.class).setAspectRatioX(builder.getAspectRatioX());
            crop.toView(MCropPictureView.class).setAspectRatioY(builder.getAspectRatioY());

            mOutputFormat = builder.getOutputFormat();

            mOutputOriginalSize = builder.isOutputOriginalSize();

            mOutputFill = builder.isOutputFill();
        }

        // Decoding runs in the async task's run and onFinish shows the result. The loading overlay
        // opened here is closed in onFinish on both branches.
        appContext.openLoading();
        appContext.util().async().execute(new AsyncTask() {
            @Override
            public Object run() {
                return appContext.uriToBitmap(uri);
            }

            @Override
            public void onFinish(Object result) {
                appContext.closeLoading();
                // A null decode result closes the screen without setting a result, so the caller
                // sees Android's default RESULT_CANCELED.
                if (result != null) {
                    crop.toView(MCropPictureView.class).setBitmap((Bitmap) result);
                } else {
                    finish();
                }
            }
        });

        // The two rotate controls differ only in the argument passed to rotate: 0 here and 1 for
        // ll_rotate_right.
        ll_rotate_left.click(item -> {
            crop.toView(MCropPictureView.class).rotate(0);
        });

        ll_restore.click(item -> {
            crop.toView(MCropPictureView.class).restore();
        });

        ll_rotate_right.click(item -> {
            crop.toView(MCropPictureView.class).rotate(1);
        });

        save.click(item -> {

            appContext.openLoading();
            appContext.util().async().execute(new AsyncTask() {
                @Override
                public Object run() {
                    Bitmap bitmap = crop.toView(MCropPictureView.class).getCroppedBitmap(mOutputOriginalSize, mOutputFill);
                    Bitmap.CompressFormat compressFormat;
                    // No builder format means JPEG for an opaque view and PNG otherwise. "png"
                    // picks PNG, and any other string, including "jpg", picks JPEG. Example:
                    // setOutputFormat("webp") still yields JPEG.
                    if (mOutputFormat == null) {
                        if (crop.toView(MCropPictureView.class).isOpaque()) {
                            compressFormat = Bitmap.CompressFormat.JPEG;
                        } else {
                            compressFormat = Bitmap.CompressFormat.PNG;
                        }
                    } else if (mOutputFormat.equals(CropPictureBuilder.OutPutFormatPNG)) {
                        compressFormat = Bitmap.CompressFormat.PNG;
                    } else {
                        compressFormat = Bitmap.CompressFormat.JPEG;
                    }
                    return appContext.bitmapToUri(bitmap, compressFormat);
                }

                @Override
                public void onFinish(Object result) {
                    appContext.closeLoading();
                    // A non-null Uri is returned under CROP_PICTURE_EXTRA_RESULT_IMAGE_URI with
                    // RESULT_OK, and null gives RESULT_ERROR with no Intent. The screen closes
                    // either way.
                    if (result != null) {
                        Uri uri = (Uri) result;
                        Intent intent = new Intent();
                        intent.putExtra(CROP_PICTURE_EXTRA_RESULT_IMAGE_URI, uri);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        setResult(RESULT_ERROR, null);
                    }
                    finish();
                }
            });
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of back sets RESULT_CANCELED and finishes. The event is still
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_CANCELED, null);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_crop_picture;
    }

    /**
     * Returns null for a null Intent or when the extra is absent, so a cancelled result with no
     * data yields null.
     */
    public static Uri getResultImageUri(Intent data) {
        Uri resultImageUri = null;
        if (data != null) {
            resultImageUri = data.getParcelableExtra(CROP_PICTURE_EXTRA_RESULT_IMAGE_URI);
        }
        return resultImageUri;
    }

    /**
     * Starts the crop screen with only the source Uri. No builder settings apply, and the storage
     * permission step of the other open is skipped.
     */
    public static void open(Uri uri) {
        Intent intent = new Intent(AppBaseActivity.curr_max.getContext(), CropPictureActivity.class);
        intent.putExtra("bitmap", uri);
        AppBaseActivity.curr_max.startActivityResult(intent, REQUEST_CODE);
    }

    /**
     * Asks the current AppBaseActivity for storage permission first. The screen starts with the
     * Uri and builder only on success; otherwise that activity's confirmEnableStoragePermission
     * runs.
     */
    public static void open(final Uri uri, final CropPictureBuilder builder) {

        final AppBaseActivity baseMainActivity = AppBaseActivity.curr_max.getActivity(AppBaseActivity.class);

        baseMainActivity.gainStoragePermissions(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    Intent intent = new Intent(AppBaseActivity.curr_max.getContext(), CropPictureActivity.class);
                    intent.putExtra("bitmap", uri);
                    intent.putExtra("builder", builder);
                    AppBaseActivity.curr_max.startActivityResult(intent, REQUEST_CODE);
                } else {
                    baseMainActivity.confirmEnableStoragePermission();
                }
            }
        });
    }

    /**
     * Serializable settings carried in the Intent under "builder". Every setter returns this so
     * calls chain, and start hands the builder to open(uri, builder). mOutputFormat is not set by
     * init and stays null until setOutputFormat.
     */
    public static class CropPictureBuilder implements java.io.Serializable {
        public static final String OutPutFormatJPG = "jpg";
        public static final String OutPutFormatPNG = "png";

        boolean mScale;
        boolean mShowMagnifyingGlass;
        int mAspectRatioX;
        int mAspectRatioY;
        float mCropWidth;
        float mCropHeight;
        boolean mRectangle;
        boolean mOutputOriginalSize;
        boolean mOutputFill;
        String mOutputFormat;

        public CropPictureBuilder() {
            init();
        }

        public static CropPictureBuilder create() {
            return new CropPictureBuilder();
        }

        /**
         * 初始值
         */
        void init() {
            mScale = true;
            mRectangle = true;
            mCropWidth = 0f;
            mCropHeight = 0f;
            mShowMagnifyingGlass = false;
            mAspectRatioX = 0;
            mAspectRatioY = 0;
            mOutputOriginalSize = false;
            mOutputFill = false;
        }

        public boolean isScale() {
            return mScale;
        }

        /**
         * 是否能够缩放
         */
        public CropPictureBuilder setScale(boolean scale) {
            mScale = scale;
            return this;
        }


        public boolean isShowMagnifyingGlass() {
            return mShowMagnifyingGlass;
        }

        /**
         * 是否显示放大镜
         */
        public CropPictureBuilder setShowMagnifyingGlass(boolean showMagnifyingGlass) {
            mShowMagnifyingGlass = showMagnifyingGlass;
            return this;
        }

        public int getAspectRatioX() {
            return mAspectRatioX;
        }

        /**
         * 宽高比
         *
         * @param aspectRatioX 宽度比例
         */
        public CropPictureBuilder setAspectRatioX(int aspectRatioX) {
            mAspectRatioX = aspectRatioX;
            return this;
        }

        public int getAspectRatioY() {
            return mAspectRatioY;
        }

        /**
         * 宽高比
         *
         * @param aspectRatioY 高度比例
         */
        public CropPictureBuilder setAspectRatioY(int aspectRatioY) {
            mAspectRatioY = aspectRatioY;
            return this;
        }

        public float getCropWidth() {
            return mCropWidth;
        }

        /**
         * 裁剪宽度
         */
        public CropPictureBuilder setCropWidth(float cropWidth) {
            mCropWidth = cropWidth;
            return this;
        }

        public float getCropHeight() {
            return mCropHeight;
        }

        /**
         * 裁剪高度
         */
        public CropPictureBuilder setCropHeight(float cropHeight) {
            mCropHeight = cropHeight;
            return this;
        }

        public boolean isRectangle() {
            return mRectangle;
        }

        /**
         * 是否以四边形的方式裁剪
         */
        public CropPictureBuilder setRectangle(boolean rectangle) {
            mRectangle = rectangle;
            return this;
        }

        public CropPictureBuilder setOutputFormat(String mOutputFormat) {
            this.mOutputFormat = mOutputFormat;
            return this;
        }

        public boolean isOutputOriginalSize() {
            return mOutputOriginalSize;
        }

        /**
         * 是否输出为原始大小
         */
        public CropPictureBuilder setOutputOriginalSize(boolean outputOriginalSize) {
            mOutputOriginalSize = outputOriginalSize;
            return this;
        }

        public boolean isOutputFill() {
            return mOutputFill;
        }

        public String getOutputFormat() {
            return mOutputFormat;
        }

        /**
         * 是否全填充裁剪结果
         */
        public CropPictureBuilder setOutputFill(boolean outputFill) {
            mOutputFill = outputFill;
            return this;
        }

        public void start(Uri uri) {
            CropPictureActivity.open(uri, this);
        }
    }
}
