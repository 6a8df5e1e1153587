/*
 * Renders the open spreadsheet as an image, shows it, and lets the user preview, share or save it
 * to the album. onInit captures the table on a background thread, scales it down, writes it to a
 * fixed cache file and keeps the result in img. The share, save and preview actions all read from
 * img or that cache file. getImg reloads the bitmap from the cache file if img has been recycled,
 * so the file and the field must describe the same render.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.mimevan.excel.R;
import com.mimevan.excel.service.result.ActionResult;
import com.mimevan.excel.service.result.listener.ActionResultListener;
import com.mimevan.excel.service.ServiceManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.manager.ui.SmartExcelManager;

import java.io.File;
import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;
import m.query.utils.ThreadUtils;

public class ExcelSmartToImageActivity extends BaseMainActivity {

    @MQBindElement(R.id.iv_img)
    ProElement iv_img;

    @MQBindElement(R.id.btn_save_alumb)
    ProElement btn_save_alumb;
    @MQBindElement(R.id.btn_share)
    ProElement btn_share;

    /**
     * img is null until the background render finishes. The click handlers that read it depend on
     * it having been set.
     */
    Bitmap img;
    SmartExcelManager smartExcelManager;

    private String getImageCachePath() {
        return $.dirCache() + "/" + cacheImageName;
    }

    /**
     * The bitmap is reloaded from the cache file only when the current one has been recycled. The
     * cached JPEG then stands in for the bitmap.
     */
    private Bitmap getImg() {
        if(img.isRecycled()) {
            img = $.util().image().parse(getImageCachePath());
        }
        return img;
    }

    private void previewImg() {

        // The preview is opened from the cache file, not from the in-memory bitmap. Images taller
        // than 2080 pixels are refused with a toast.
        if(img.getHeight() <= 2080) {
            ArrayList<String> imageUrls = new ArrayList<>();

            String imgPath = "file://" + getImageCachePath();
            imageUrls.add(imgPath);

//设置界面属性，关闭图片保存，开启返回动画
            new PhotoPagerConfig.Builder($.getActivity())
                    .setBigImageUrls(imageUrls)
                    .setSavaImage(false)
                    .setPosition(0)
                    .setOpenDownAnimate(true)
                    .build();
        }
        else {
            $.toast("图片太大无法预览");
        }



    }

    /**
     * The image is cached under one fixed file name, so each render replaces the previous one.
     */
    String cacheImageName  = "excel_smart_toimage_cache.jpg";



    /**
     * The screen is only started from the runnable, which runs when the free-use check passes.
     * Otherwise the given VIP prompt applies.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSmartToImageActivity.class);
            }
        }, false,"本功能必须开通VIP后才可以使用，VIP永久免费使用所有功能，是否去开通？");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_smart_toimage;
    }

    @Override
    protected void onInit() {

        showNavBar("表格转图片", true);

        smartExcelManager = SmartExcelManager.getShareManager();
        if(smartExcelManager == null) {
            $.toast("当前打开的文档已丢失，请重新打开后再试！");
            finish();
            return;
        }




        // Loading stays visible until onFinish closes it, on either outcome.
        $.openLoading();
        $.util().thread().run(new ThreadUtils.MQThreadListener() {

            @Override
            public Object run() {

                Bitmap shot_bmp = smartExcelManager.shotTable();

                $.util().log().debug(ExcelSmartToImageActivity.class, shot_bmp.getWidth() + "=" + shot_bmp.getHeight());


                // 等比压缩
                Bitmap zoom_img = $.util().image().zoom(shot_bmp, 5000, 100, 80.0);
                String path = $.dirCache();
                String name = cacheImageName;

                // The earlier cache file is removed first, so the preview and getImg's fallback
                // cannot pick up a previous table.
                File file = new File(getImageCachePath());
                if (file.exists()) {
                    file.delete();
                }

                // A failed write returns null, which makes onFinish show an error and close the
                // screen.
                boolean success = $.util().image().save(zoom_img, path, name);

                if(success) {


                    return zoom_img;
                }
                else {
                    return null;
                }



            }

            @Override
            public void onFinish(Object data) {

                $.closeLoading();
                if(data != null) {

                    img = (Bitmap) data;

                    $.util().log().debug(ExcelSmartToImageActivity.class, img.getWidth() + "=" + img.getHeight());

                    // 加一个缩放
                    Bitmap zoom_img = $.util().image().zoom(img, 2000, 100, 70.0);
                    iv_img.image(zoom_img);

                }
                else {
                    $.toast("图片生成失败，请重试");
                    finish();
                    return;
                }
            }
        });


        iv_img.click(target -> {

            // 需要预览
            previewImg();
        });

        // A long press opens the same preview as a tap and returns true to mark the event as
        // handled.
        iv_img.longClick(target -> {
            previewImg();
            return true;
        });

        // The share result is ignored, so nothing tells the user whether sharing succeeded.
        btn_share.click(target -> {

            ServiceManager.instance($).shareManager().shareImage(getImg(), new ActionResultListener() {
                @Override
                public void onResult(ActionResult result) {

                }
            });
        });


        btn_save_alumb.click(target -> {


            gainStoragePermissions(new ActionResultListener() {
                @Override
                public void onResult(ActionResult result) {

                    if(result.isSuccess()) {
                        // 执行存储
                        // 文件名
                        String filename = $.util().date().time() + ".jpg";
                        $.openLoading();
                        $.util().thread().run(new ThreadUtils.MQThreadListener() {
                            @Override
                            public Object run() {

                                return $.util().image().save(getImg(), $.albumDir(), filename);
                            }

                            @Override
                            public void onFinish(Object data) {
                                $.closeLoading();
                                // data is the boxed boolean returned by the image save in run.
                                if ((boolean) data) {

                                    //保存成功就提示一下并更新相册
                                    // 需要刷新到系统相册
                                    String storePath = $.albumDir() + "/" + filename;
                                    // The media scanner is told about the new file so the system
                                    // album lists it.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + storePath)));




                                    $.confirm("保存成功，是否去相册查看？", new MQAlert.MQOnClickListener() {
                                        public void onClick() {
                                            openImage(storePath);
                                        }
                                    }, new MQAlert.MQOnClickListener() {
                                        public void onClick() {

                                        }
                                    });


                                } else {
                                    $.toast("保存失败");
                                }
                            }
                        });


                    }
                    else {
                        // 没有权限
                        confirmEnableStoragePermission();
                    }

                }
            });


        });


    }


    /**
     * Shows the saved JPEG in an external viewer through a file URI. Nothing happens if the file
     * is not there.
     */
    public void openImage(String path) {
        File file = new File(path);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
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
