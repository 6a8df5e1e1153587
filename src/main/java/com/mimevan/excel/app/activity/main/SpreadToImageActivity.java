/*
 * Renders the spreadsheet held by the shared SmartExcelManager into an image, shows it, and lets
 * the user preview, share or save it to the album. onInit closes the screen when no manager is
 * shared; otherwise it calls make, which shoots the table on a background task, compresses it,
 * writes it to a fixed cache JPEG and stores the bitmap in img. The hasXY flag set by the toggle
 * button is read by each make call, so every toggle rebuilds the image. Preview reads the cache
 * file, while share and save go through getImg.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.main.ui.SmartExcelManager;

import app.account.ShareManager;

import imagepreview.ImagePreview;

import max.main.android.dialog.DialogHelper;

import callback.ResultCallback;

import max.main.util.AsyncTaskRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpreadToImageActivity extends AppBaseActivity {

    Element iv_img;
    Element btn_save_alumb;
    Element btn_share;
    Element btn_remove_xy;
    Bitmap img;
    SmartExcelManager smartExcelManager;
    /**
     * Fixed file name in the cache directory; each make call replaces it, so only the latest shot
     * is kept on disk.
     */
    String cacheImageName = "excel_smart_toimage_cache.jpg";

    /**
     * The screen starts only inside the callback given to checkExcelFreeUse, so it opens only when
     * that check runs the callback; the message is the VIP prompt passed to that check.
     */
    public static void open() {
        curr_max.getActivity(AppBaseActivity.class).checkExcelFreeUse(() -> curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(SpreadToImageActivity.class), false, "本功能必须开通VIP后才可以使用，VIP永久免费使用所有功能，是否去开通？");
    }

    private String getImageCachePath() {
        return appContext.dirCache() + "/" + cacheImageName;
    }

    /**
     * Returns the bitmap from the last successful make; if it has been recycled, it is decoded
     * again from the cache JPEG that make wrote, so share and save still get pixels.
     */
    private Bitmap getImg() {
        if (img.isRecycled()) {
            img = appContext.util().bitmap().decodeFile(getImageCachePath());
        }
        return img;
    }

    private void previewImg() {

        if (img.getHeight() > 2080) {
            appContext.toast("图片太大无法预览");
        } else {
            List<String> list = new ArrayList<>();
            list.add("file://" + getImageCachePath());

            new ImagePreview.Builder(appContext.getActivity())
                    .images(list)
                    .showIndicator(false)
                    .currentIndex(0)
                    .saveOnLongPress(true)
                    .show();
        }
    }

    /**
     * Whether row and column headers are included in the next shot; starts true and is flipped by
     * btn_remove_xy.
     */
    boolean hasXY = true;

    @Override
    protected int onLayout() {
        return R.layout.activity_spread_toimage;
    }

    void  make() {

        appContext.openLoading();
        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {

                // shotTable runs off the main thread; a null result makes run return null, which
                // onFinish treats as failure.
                Bitmap bitmap = smartExcelManager.shotTable(hasXY);
                if (bitmap == null) {
                    return null;
                }
                appContext.util().log().debug(SpreadToImageActivity.class, bitmap.getWidth() + "=" + bitmap.getHeight());

                // From here on the compressed bitmap is what gets saved and handed back to
                // onFinish.
                bitmap = appContext.util().bitmap().compress(bitmap, 5000, 100, 80.0);

                String dir = appContext.dirCache();
                String fileName = cacheImageName;
                File file = new File(getImageCachePath());
                // The old cache file is deleted first, so after a failed save no image from an
                // earlier shot stays at the path that preview and getImg read.
                if (file.exists()) {
                    file.delete();
                }

                boolean result = appContext.util().bitmap().saveJpeg(bitmap, dir, fileName);

                if (result) {
                    return bitmap;
                }

                return null;
            }

            @Override
            public void onFinish(Object object) {
                appContext.closeLoading();

                // On success img keeps the saved bitmap for share and save, while the view gets a
                // second, more compressed copy; on failure a toast is shown and the screen closes.
                if (object != null) {
                    img = (Bitmap) object;

                    appContext.util().log().debug(SpreadToImageActivity.class, img.getWidth() + "=" + img.getHeight());
                    iv_img.image(appContext.util().bitmap().compress(img, 2000, 100, 70.0));
                } else {
                    appContext.toast("图片生成失败，请重试");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onInit() {

        showNavBar("表格转图片", true);

        smartExcelManager = SmartExcelManager.getShareManager();

        // Without a shared manager there is no table to shoot, so the screen closes before make or
        // any listener is set up.
        if (smartExcelManager == null) {
            appContext.toast("当前打开的文档已丢失，请重新打开后再试！");
            finish();
            return;
        }

        make();

        // Flips hasXY, sets the label to the action the next tap will take, then regenerates the
        // image with the new setting.
        btn_remove_xy.click((view) -> {
            if (hasXY) {
                hasXY = false;
                btn_remove_xy.childAt(0).text("显示行列");
            } else {
                hasXY = true;
                btn_remove_xy.childAt(0).text("隐藏行列");
            }

            make();
        });

        iv_img.click((view) -> {
            previewImg();
        });

        iv_img.longClick((view) -> {
            previewImg();
            return true;
        });

        btn_share.click((view) -> {
            // The share result callback is empty, so the outcome is ignored.
            ShareManager.create(appContext).shareBitmap(getImg(), new ResultCallback() {
                @Override
                public void onResult(ApiResult p1) {

                }
            });
        });

        btn_save_alumb.click((view) -> {

            // Saving needs storage permission; a denied result leads to
            // confirmEnableStoragePermission instead of writing.
            gainStoragePermissions(new ResultCallback() {
                @Override
                public void onResult(ApiResult apiResult) {
                    if (apiResult.isSuccess()) {
                        String filename = appContext.util().file().newName() + ".jpg";

                        appContext.openLoading();
                        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
                            @Override
                            public Object run() {
                                // Runs off the main thread; the Boolean from saveJpeg becomes the
                                // object passed to onFinish, which unboxes it.
                                return appContext.util().bitmap().saveJpeg(getImg(), appContext.albumDir(), filename);
                            }

                            @Override
                            public void onFinish(Object object) {
                                appContext.closeLoading();
                                boolean b = (boolean) object;
                                if (b) {
                                    String filepath = appContext.albumDir() + "/" + filename;
                                    // The media scanner broadcast lets the gallery index the new
                                    // file before the user is offered the chance to open it.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filepath)));

                                    appContext.confirm("保存成功，是否去相册查看？", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick() {
                                            openImage(filepath);
                                        }
                                    }, new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    });



                                } else {
                                    appContext.toast("保存失败");
                                }
                            }
                        });
                    } else {
                        confirmEnableStoragePermission();
                    }
                }
            });



        });
    }

    /**
     * 打开图片查看
     */
    public void openImage(String imgFullPath) {
        // Does nothing when the file is missing; otherwise asks the system to view it as
        // image/jpeg through a file URI with read and write grants.
        File imageFile = new File(imgFullPath);
        if (imageFile.exists()) {

            Uri uri = Uri.fromFile(imageFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, "image/jpeg");
            startActivity(intent);
        }
    }
}
