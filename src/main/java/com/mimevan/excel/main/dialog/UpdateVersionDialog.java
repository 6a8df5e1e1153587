/*
 * Offers an app update in a dialog anchored to the bottom of the screen. It shows the current
 * version from the app config, and when update is pressed it downloads the APK into the cache
 * directory and hands it to the system installer. The download listener switches the dialog
 * between the button row and a progress bar: pending shows the bar, error restores the buttons,
 * and completed calls install and dismisses.
 */
package com.mimevan.excel.main.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.excel.R;
import com.mimevan.excel.manager.AppServices;
import com.mimevan.excel.manager.core.app.AppManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.AppConfigModel;

import java.io.File;
import java.lang.reflect.Field;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class UpdateVersionDialog extends BaseDialog {
    @Override
    protected int onLayout() {
        return R.layout.dialog_updater_version;
    }

    @MQBindElement(R.id.ll_action_box)
    ProElement ll_action_box;

    @MQBindElement(R.id.pbUpdate)
    ProElement pbUpdate;

    @MQBindElement(R.id.tv_version)
    ProElement tv_version;

    @MQBindElement(R.id.btn_later)
    ProElement btn_later;

    @MQBindElement(R.id.btn_update)
    ProElement btn_update;

    public UpdateVersionDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public UpdateVersionDialog(MQManager $) {
        super($, R.style.CommonDialog);
    }

    /**
     * Set in onCreate from AppServices and used there to read the app config.
     */
    AppManager appManager;

    /**
     * Builds an ACTION_VIEW intent typed as an Android package archive and starts it from the
     * dialog's context; it is called with the path the download has just written to.
     */
    private void install(String path) {
        File file = new File(path);
        // 创建 Intent 用于安装 apk


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(getContext(), $.packageName() + ".fileprovider", file);

            intent.setData(uri);
        } else {
            intent.setData(Uri.fromFile(file));
            uri = Uri.fromFile(file);
        }
        // setDataAndType sets the URI and the APK MIME type together, because setting the data on
        // its own clears a type set earlier.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getWindow can return null, and in that case none of the styling or button wiring below
        // runs.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            int i = Build.VERSION.SDK_INT;
            if(i >= Build.VERSION_CODES.LOLLIPOP) {
                if(i >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);

                // From N, the internal DecorView field mSemiTransparentStatusBarColor is set to
                // transparent by reflection. Any failure, such as the class or field not existing,
                // is ignored, and the status bar keeps what the flags above produced.
                if(i >= Build.VERSION_CODES.N) {
                    try {
                        Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                        Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                        field.setAccessible(true);
                        field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
                    } catch (Exception e) {}
                }
            }

            appManager = AppServices.instance($).appManager();

            AppConfigModel appConfigModel = appManager.getAppConfig();

           // Shows the version with a V prefix; for example, 2.1 is shown as V2.1.
           tv_version.text("V" + appConfigModel.getCurrentVersion());


            // The dialog starts with the buttons visible and the progress bar hidden, and the
            // download listener swaps the two.
            pbUpdate.visible(View.GONE);
            ll_action_box.visible(View.VISIBLE);

            btn_later.click((element) -> {
                dismiss();
            });

            btn_update.click((element -> {


                // The file name carries the version; for example, cache dir /data/cache, package
                // com.a and version 2.1 give /data/cache/com.a_2.1.apk.
                String apkPath = $.dirCache() + "/" + $.packageName() + "_" + appConfigModel.getCurrentVersion() + ".apk";

                File deleteFile = new File(apkPath);
                // A file left from an earlier attempt is deleted first. If the delete fails, the
                // user is shown the path and no download starts.
                if(deleteFile.exists() && deleteFile.isFile()) {
                    if(!deleteFile.delete()) {
                        $.alert("抱歉，之前更新下载的文件删除失败，请手动删除！\n文件位置：" + apkPath);
                        return;
                    }

                    $.util().log().debug(UpdateVersionDialog.class, "之前更新下载的文件删除成功！");
                }

                FileDownloader.getImpl().create(appConfigModel.getDownloadUrl()).setPath(apkPath)
                        .setListener(new FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // The buttons are hidden once the task is pending, so update
                                // cannot be pressed again while the download runs, and the bar is
                                // reset to 0 of 100.
                                ll_action_box.visible(View.GONE);
                                pbUpdate.visible(View.VISIBLE);

                                pbUpdate.progress(0, false);
                                pbUpdate.progressMax(100);
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // Float division gives the fraction done, which is scaled to the 0
                                // to 100 range set in pending; for example, 512 of 2048 bytes
                                // gives 0.25 and progress 25.
                                float percent = (float) soFarBytes / (float) totalBytes;
                                $.util().log().debug(UpdateVersionDialog.class, "progress " + percent);

                                pbUpdate.progress((int) (percent * 100), false);
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {



                                // Installs from the same path the task wrote to, then closes the
                                // dialog.
                                install(apkPath);
                              dismiss();


                                $.util().log().debug(UpdateVersionDialog.class, "completed");
                            }

                            // Pauses, block completion and retries leave the UI unchanged.
                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                // Brings the buttons back so the user can try again or choose
                                // later.
                                pbUpdate.visible(View.GONE);
                                ll_action_box.visible(View.VISIBLE);

                                $.util().log().debug(UpdateVersionDialog.class, "error");
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {

                                $.util().log().debug(UpdateVersionDialog.class, "warn");
                            }

                            @Override
                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                                $.util().log().debug(UpdateVersionDialog.class, "connected");
                            }

                            @Override
                            protected void blockComplete(BaseDownloadTask task) {
                            }

                            @Override
                            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                            }
                        }).start();
            }));
        }

    }


}
