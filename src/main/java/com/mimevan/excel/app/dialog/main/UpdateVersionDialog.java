/*
 * Bottom-anchored update dialog that shows the configured version and, when the user taps update,
 * downloads the APK into the cache directory with FileDownloader. While the download runs, the
 * progress bar replaces the action buttons. On completion the file goes to the system package
 * installer and the dialog closes. The bound Element fields and appManager are shared between
 * onCreate and the download callbacks. The file path built in the click handler is the same value
 * the completed callback installs.
 */
package com.mimevan.excel.app.dialog.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.dialog.base.BaseDialog;
import com.mimevan.excel.manager.app.AppManager;

import java.io.File;
import java.lang.reflect.Field;

import max.main.AppContext;
import model.AccountInfo;

public class UpdateVersionDialog extends BaseDialog {

    public UpdateVersionDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public UpdateVersionDialog(AppContext context) {
        super(context, R.style.CommonDialog);
    }

    /**
     * Filled in by the generated binder; all five must be non-null by the time onCreate runs.
     */
    Element ll_action_box;
    Element pbUpdate;
    Element tv_version;
    Element btn_later;
    Element btn_update;

    /**
     * Created in onCreate, and only when the window exists.
     */
    AppManager appManager;

    @Override
    protected int onLayout() {
        return R.layout.dialog_updater_version;
    }


    private void install(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri data;
        // 判断版本是大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces rather than adds, so on this branch the intent carries only the
            // read grant that lets the installer open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data =  FileProvider.getUriForFile(getContext(), appContext.packageName()+".fileProvider", file);
            intent.setData(data);
        }  else {
            intent.setData(Uri.fromFile(file));
            data = Uri.fromFile(file);
        }
        // setData and setType each clear the other field, so data and type are set together here
        // to keep both.
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything below, including wiring the buttons, happens only when the window is
        // non-null.
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);

            // Makes the status bar transparent, with dark status icons from Android M onward.
            if (Build.VERSION.SDK_INT >= 21) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // clear the semi-transparent status bar tint of the decor view
                    try{
                        // Reaches into an internal DecorView field through reflection; if the
                        // class or field is absent, the exception is swallowed and the default
                        // tint stays.
                        Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                        Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                        field.setAccessible(true);
                        field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
                    }catch (Exception e){}
                }
            }

            appManager = AppManager.create(appContext);

            AccountInfo accountInfo = appManager.getConfig();

            // For example, version "2.1" is shown as "V2.1".
            tv_version.text("V" + accountInfo.getVersion());

            // Starts with the buttons shown and progress hidden; pending and error switch between
            // these two states.
            pbUpdate.visible(View.GONE);
            ll_action_box.visible(View.VISIBLE);

            btn_later.click(v -> {
                dismiss();
            });

            btn_update.click(v-> {

                // For example, cache dir "/data/cache", package "com.mimevan.excel" and version
                // "2.1" give "/data/cache/com.mimevan.excel_2.1.apk".
                String file = appContext.dirCache() + "/" + appContext.packageName() + "_" + accountInfo.getVersion() + ".apk";

                File apkFile = new File(file);

                // A file left by an earlier attempt is deleted so the download starts fresh; if
                // deletion fails, the user is alerted and no download starts.
                if (apkFile.exists() && apkFile.isFile()) {
                    boolean del = apkFile.delete();
                    if (!del) {
                        appContext.alert("抱歉，之前更新下载的文件删除失败，请手动删除！\n文件位置：" + file);
                        return;
                    } else {
                        appContext.util().log().debug(UpdateVersionDialog.class, "之前更新下载的文件删除成功！");
                    }
                }


                FileDownloader.getImpl().create(accountInfo.getDownloadUrl()).setPath(file).setListener(new FileDownloadListener() {

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        appContext.util().log().debug(UpdateVersionDialog.class, "warn");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Installs before dismissing, since install uses the dialog's context to
                        // start the installer.
                        install(file);
                        dismiss();
                        appContext.util().log().debug(UpdateVersionDialog.class, "completed");
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Hides the buttons and resets the bar to 0 of 100, the scale progress
                        // uses.
                        ll_action_box.visible(View.GONE);
                        pbUpdate.visible(View.VISIBLE);
                        pbUpdate.progress(0, false);
                        pbUpdate.progressMax(100);
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        appContext.util().log().debug(UpdateVersionDialog.class, "connected");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // A total of zero or less means the size is unknown; returning avoids
                        // dividing by it and leaves the bar unchanged.
                        if (totalBytes <= 0) {
                            return;
                        }
                        // For example, 2,500,000 of 10,000,000 bytes gives 0.25, and the bar is
                        // set to 25.
                        float progress = (float) soFarBytes / totalBytes;
                        appContext.util().log().debug(UpdateVersionDialog.class, "progress " + progress);
                        pbUpdate.progress((int)(progress * 100), false);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        appContext.util().log().debug(UpdateVersionDialog.class, "error");
                        // Brings the buttons back so the user can tap update again.
                        pbUpdate.visible(View.GONE);
                        ll_action_box.visible(View.VISIBLE);
                        appContext.alert("抱歉，更新下载失败，请重试！");
                    }

                }).start();

            });
        }

    }
}
