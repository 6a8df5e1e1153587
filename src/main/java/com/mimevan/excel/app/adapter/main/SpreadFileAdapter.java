/*
 * Shows spreadsheet file entries in a list and drives each row's action sheet, which can open the
 * file, upload it to the cloud and open it, or share it. openFile and shareFileRun follow the same
 * path. If the java.io.File at the path can be read, it is used directly. Otherwise the path is
 * turned into a document Uri and copied into a cache subfolder under a unique name, and the copy
 * is used. Sharing first passes a login and VIP-or-free-share check in shareFile, then a further
 * check by the hosting AppBaseActivity.
 */
package com.mimevan.excel.app.adapter.main;

import android.graphics.Color;
import android.view.View;

import excel.util.FileUtil;
import excel.util.ExcelShareManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.manager.app.AppManager;

import app.account.AuthManager;
import app.account.CloudSpreadManager;

import model.SpreadFile;
import model.AccountInfo;
import max.main.android.dialog.AlertDialogBuilder;
import max.main.android.dialog.DialogHelper;
import storage.StorageHelper;

import java.io.File;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;

public class SpreadFileAdapter extends RecyclerAdapter<SpreadFileAdapter.SpreadFileViewHolder, SpreadFile> {

    /**
     * When true, onBind sets the path line to GONE so it takes no space. The value is set once in
     * the constructor.
     */
    boolean hidePath = false;

    public SpreadFileAdapter(AppContext max, boolean hidePath) {
        super(max);
        this.hidePath = hidePath;
    }

    private static final int REQUEST_CODE_FOR_DIR = 1256;

    @Override
    public void onBind(SpreadFileViewHolder holder, int position, SpreadFile data) {
        holder.tv_path.visible(this.hidePath ? android.view.View.GONE : android.view.View.VISIBLE);
        holder.tv_path.text(data.getPath());
        holder.tv_name.text(data.getName());
        // The listener is reattached on each bind, and the lambda captures this row's data, so a
        // recycled row's action button acts on the item it now shows.
        holder.iv_action.click((v) -> actionClick(data));
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_spread_file;
    }

    /**
     * With upload true the file goes to the cloud uploader, and with false it opens in the
     * spreadsheet editor. The same choice is made after a copy, using the copy's path.
     */
    public void openFile(String path, boolean upload) {
        if (new File(path).canRead()) {
            if (upload) {
                CloudSpreadManager.create(max).uploadExcel(path);
            } else {
                SpreadEditActivity.open(max, path);
            }
        } else {
            // 无法直接读取时，通过文档 Uri 复制到缓存目录
            androidx.documentfile.provider.DocumentFile excelFileInfo = androidx.documentfile.provider.DocumentFile.fromSingleUri(max.getContext(),
                    StorageHelper.getUriFromPath(path));
            // A file that java.io cannot read may still be readable through its document Uri. If
            // neither works, the user only sees the toast and nothing opens.
            if (excelFileInfo.exists() && excelFileInfo.canRead()) {
                String newPath = max.dirCache() + "/excel_files";

                // 判断是否已存在
                File excelDir = new File(newPath);
                if (!excelDir.exists()) {
                    // mkdirs also creates any missing parent folders, and its result is not
                    // checked.
                    excelDir.mkdirs();
                }

                // The target path goes through FileUtil.getUniqueFileName before copying. From
                // here on, the copy's path, not the original, is what is opened or uploaded.
                String targetFilePath = FileUtil.getUniqueFileName(
                        newPath + "/" + excelFileInfo.getName());
                StorageHelper.copyTo(max.getContext(), excelFileInfo, targetFilePath);
                if (upload) {
                    CloudSpreadManager.create(max).uploadExcel(targetFilePath);
                } else {
                    SpreadEditActivity.open(max, targetFilePath);
                }
            } else {
                max.toast("文件没有读写权限，您可以将文件保存到手机目录后再打开试试！");
            }
        }
    }

    public static class SpreadFileViewHolder extends ViewHolder {

        /**
         * The generated binder fills these fields, and rl_main serves as the row's click view.
         */
        Element iv_icon, tv_name, tv_path, iv_action, rl_main_box, ll_right_box, rl_main;

        public SpreadFileViewHolder(ViewElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            return rl_main.toView();
        }
    }

    /**
     * Holds the sheet built by the latest actionClick. Every item listener dismisses through this
     * field, which is safe because build() assigns it before show() lets any item be tapped.
     */
    AlertDialogBuilder actionSheetDialog;

    /**
     * Builds a fresh sheet on each tap with three items, and each item runs its action and then
     * dismisses. The cancel listener only dismisses.
     */
    public void actionClick(SpreadFile item) {
        AlertDialogBuilder.Builder builder = AlertDialogBuilder.create(max);

        //设置你的操作事项

        builder.setTextColor(Color.RED);
        builder.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetDialog.dismiss();
            }
        });
        builder.addItem("打开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before dismissal. openFile may start the editor, start an upload
                // or show a toast.
                openFile(item.getPath(), false);
                actionSheetDialog.dismiss();
            }
        });
        builder.addItem("上传到云表格并打开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(item.getPath(), true);
                actionSheetDialog.dismiss();
            }
        });

        builder.addItem("分享到微信或QQ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(item);
                actionSheetDialog.dismiss();
            }
        });

        actionSheetDialog = builder.build();
        actionSheetDialog.show();
    }

    /**
     * Returns without sharing when requireLogin is false. When logged in, sharing goes ahead if
     * the config exists and allows free sharing, or if the user is VIP. Example: with a null
     * config and a non-VIP user, the alert that leads to the VIP page is shown and the method
     * returns.
     */
    public void shareFile(SpreadFile item) {
        AuthManager authManager = AuthManager.create(max);

        if (authManager.requireLogin()) {
            AccountInfo accountInfo = AppManager.create(max).getConfig();
            if (accountInfo == null || !accountInfo.isFreeShare()) {
                if (!authManager.getUser().isVip()) {
                    max.alert("开通VIP才可以分享！", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick() {
                            VipActivity.open();
                        }
                    });
                    return;
                }
            }
        } else {
            return;
        }

        shareFileRun(item);
    }

    /**
     * The actual sharing runs inside the Runnable handed to the host activity's checkExcelFreeUse.
     * The activity reached through max must therefore be an AppBaseActivity.
     */
    public void shareFileRun(SpreadFile item) {
        max.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                if (new File(item.getPath()).canRead()) {
                    ExcelShareManager.newInstance(max)
                            .showShareDialog(
                                    item.getPath()
                                    , "分享文件"
                                    , item.getName()
                                    , null
                            );
                } else {

                    // 无法直接读取时，通过文档 Uri 复制到缓存目录
                    androidx.documentfile.provider.DocumentFile excelFileInfo = androidx.documentfile.provider.DocumentFile.fromSingleUri(max.getContext(),
                            StorageHelper.getUriFromPath(item.getPath()));
                    if (excelFileInfo.exists() && excelFileInfo.canRead()) {
                        // Share copies go to a separate share_files cache folder, kept apart from
                        // the excel_files folder used by openFile.
                        String newPath = max.dirCache() + "/share_files";

                        // 判断是否已存在
                        File excelDir = new File(newPath);
                        if (!excelDir.exists()) {
                            excelDir.mkdirs();
                        }

                        String targetFilePath = FileUtil.getUniqueFileName(
                                newPath + "/" + excelFileInfo.getName());
                        StorageHelper.copyTo(max.getContext(), excelFileInfo, targetFilePath);

                        // The dialog gets the copied file's path but still uses the item's own
                        // name as the display name, even if the unique cached name differs.
                        ExcelShareManager.newInstance(max)
                                .showShareDialog(
                                        targetFilePath
                                        , "分享文件"
                                        , item.getName()
                                        , null
                                );
                    } else {
                        max.toast("文件没有读写权限，您可以将文件保存到手机目录后再打开试试！");
                    }
                }
            }
        });
    }
}
