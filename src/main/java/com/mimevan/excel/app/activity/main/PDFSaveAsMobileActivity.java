/*
 * Copies a PDF from a source path given in the Intent to a folder on the device, under a name the
 * user can edit. onInit fills in the defaults: the folder comes from dirSDCard, the name from the
 * "name" extra, and the type is fixed to pdf. A text watcher keeps filename in step with the input
 * field, and the folder picker's result replaces path. Save first asks for storage permission and
 * then builds folder/name.pdf. If that file already exists, a dialog offers to overwrite it or
 * keep both, and copy closes the screen only when the copy succeeds.
 */
package com.mimevan.excel.app.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;

import java.io.File;

import max.main.android.activity.MaxActivity;

import callback.ResultCallback;
import max.main.android.dialog.AlertDialogBuilder;
import excel.util.FileUtil;

public class PDFSaveAsMobileActivity extends AppBaseActivity {

    /**
     * The activity-result listener below matches the folder picker's result by this code and
     * ignores results with any other code.
     */
    private static final int REQUESTCODE_FROM_ACTIVITY = 298;

    Element tv_save_path;

    Element rl_action_file_type;

    Element rl_action_save_path;

    Element rl_action_file_name;

    Element tv_save_file_type;

    Element et_file_name;

    Element btn_save;

    /**
     * Destination folder, not the source file. It starts as dirSDCard and is replaced by the
     * picker's result.
     */
    String path;
    String filename;
    String filetype;
    AlertDialogBuilder actionSheetDialog;



    /**
     * fromPath is the file that gets copied; name fills the file-name field and is given without
     * an extension.
     */
    public static void open(String fromPath, String name) {
        Intent intent = new Intent(curr_max.getActivity(), PDFSaveAsMobileActivity.class);
        intent.putExtra("path", fromPath);
        intent.putExtra("name", name);
        curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }

    /**
     * On failure the screen stays open, so the user can change the name or folder and tap save
     * again.
     */
    void copy(String fromPath, String toPath) {
        if(FileUtil.copyFile(fromPath, toPath)) {
            appContext.toast("保存成功，请到文件中查看");
            finish();
        } else {
            appContext.toast("保存失败");
        }
    }

    protected void onInit() {
        showNavBar("保存到手机", true);

        path = appContext.dirSDCard();
        filename = getIntent().getStringExtra("name");
        // The type is fixed here and lower-cased each time a destination path is built.
        filetype = "pdf";

        tv_save_file_type.text("pdf");
        tv_save_path.text(path);

        et_file_name.text(filename);
        et_file_name.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE); // 点击键盘完成键直接关闭键盘
        et_file_name.toView(EditText.class).setSingleLine();
        et_file_name.toView(EditText.class).requestFocus();

        // This local shadows the path field. It holds the source file, so the code below writes
        // PDFSaveAsMobileActivity.this.path to mean the destination folder.
        String path = getIntent().getStringExtra("path");

        btn_save.click(event -> {
            gainStoragePermissions(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {

                        // For example, folder "/sdcard" and name "report" give
                        // "/sdcard/report.pdf".
                        String file_full_name = PDFSaveAsMobileActivity.this.path + "/" + filename + "." + filetype.toLowerCase();
                        File dest_file = new File(file_full_name);
                        if(dest_file.exists()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PDFSaveAsMobileActivity.this);
                            // The dialog cannot be dismissed with back or an outside tap, so the
                            // user has to press one of its buttons.
                            builder.setCancelable(false);
                            builder.setTitle("提示：").setMessage("目标文件已存在，是否要覆盖？");
                            builder.setNeutralButton("覆盖", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    copy(path, file_full_name);
                                }
                            });
                            builder.setPositiveButton("重命名", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.setNegativeButton("同时保留", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Tries suffixes from 1 upward until a name is free. If
                                    // report(1).pdf and report(2).pdf both exist, the copy goes to
                                    // report(2)... no: it stops at the first missing name, so with
                                    // report(1).pdf present and report(2).pdf absent it writes
                                    // report(2).pdf.
                                    int i = 1;

                                    String new_filename_full_path = null;
                                    while(true) {
                                        String new_filename = filename + "(" + i + ")";
                                        new_filename_full_path = PDFSaveAsMobileActivity.this.path + "/" + new_filename + "." + filetype.toLowerCase();
                                        File new_dest_file = new File(new_filename_full_path);
                                        if(new_dest_file.exists()) {
                                            i++;
                                        } else {
                                            break;
                                        }
                                    }

                                    // filename now carries the suffix, but the text field still
                                    // shows the old name until the user edits it and onTextChanged
                                    // overwrites filename.
                                    filename = filename + "(" + i + ")";
                                    copy(path, new_filename_full_path);
                                }
                            });
                            builder.show();
                        } else {
                            copy(path, file_full_name);
                        }

                    } else {
                        // Without permission nothing is copied; the user is asked to enable
                        // storage access instead.
                        confirmEnableStoragePermission();
                    }
                }
            });
        });

        rl_action_save_path.click(event -> {
            gainStoragePermissions(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        // withChooseMode(false) picks a folder rather than a file, starting from
                        // the current destination. The chosen folder comes back through the
                        // activity-result listener under REQUESTCODE_FROM_ACTIVITY.
                        new LFilePicker()
                                .withChooseMode(false)
                                .withTitle("选择存储路径")
                                .withStartPath(PDFSaveAsMobileActivity.this.path)
                                .withActivity(PDFSaveAsMobileActivity.this)
                                .withRequestCode(REQUESTCODE_FROM_ACTIVITY)
                                .start();
                    } else {
                        confirmEnableStoragePermission();
                    }
                }
            });

        });

        et_file_name.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field on each change. An empty field leaves filename empty,
                // which gives a destination such as "/sdcard/.pdf".
                filename = et_file_name.text();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setActivityResult(new MaxActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUESTCODE_FROM_ACTIVITY) {

                    if (data != null) {

                        String newPath = data.getStringExtra("path");

                        // A missing or empty path from the picker keeps the current folder and
                        // label unchanged.
                        if (!appContext.util().str().isNotEmpty(newPath)) {
                            return;
                        }

                        PDFSaveAsMobileActivity.this.path = newPath;
                        tv_save_path.text(newPath);
                    }
                }
            }
        });
    }

    protected int onLayout() {
        return R.layout.activity_pdf_save_as_mobile;
    }

}
