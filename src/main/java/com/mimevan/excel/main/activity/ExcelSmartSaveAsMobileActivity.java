/*
 * Saves the open spreadsheet to a folder on the device under a name and type the user can edit.
 * onInit reads the shared SmartExcelManager, fills the fields from it and wires the controls. The
 * folder picker and the name field write into the path and filename fields, and the save button
 * builds the target path from those fields. Every save goes through storage permission first. If
 * the target file already exists, a dialog offers to overwrite it, rename it or keep both. save
 * then hands the path to the manager and closes the screen once it succeeds.
 */
package com.mimevan.excel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.mimevan.excel.R;
import com.mimevan.excel.service.result.ActionResult;
import com.mimevan.excel.service.result.listener.ActionResultListener;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.manager.ui.SmartExcelManager;

import java.io.File;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQManager;

public class ExcelSmartSaveAsMobileActivity extends BaseMainActivity {
    /**
     * The folder picker is launched from this activity, and the result callback only reacts when
     * the request code is this one.
     */
    private static final int REQUESTCODE_FROM_ACTIVITY = 298;



    @MQBindElement(R.id.tv_save_path)
    ProElement tv_save_path;
    @MQBindElement(R.id.rl_action_file_type)
    ProElement rl_action_file_type;
    @MQBindElement(R.id.rl_action_save_path)
    ProElement rl_action_save_path;
    @MQBindElement(R.id.rl_action_file_name)
    ProElement rl_action_file_name;
    @MQBindElement(R.id.tv_save_file_type)
    ProElement tv_save_file_type;
    @MQBindElement(R.id.et_file_name)
    ProElement et_file_name;

    @MQBindElement(R.id.btn_save)
    ProElement btn_save;


    /**
     * This is the document being saved. onInit stops the screen when it is null, so the rest of
     * the code can assume it is set.
     */
    SmartExcelManager smartExcelManager;
    MQActionSheetDialog actionSheetDialog;

    /**
     * The overwrite prompt below is shown when this is true. It starts true, so an opened document
     * saved over an existing file is asked about too.
     */
    boolean isNewFile = true;

    /**
     * The screen is started through the host BaseMainActivity so that its transition animation is
     * used.
     */
    public static void open(MQManager $){
        $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSmartSaveAsMobileActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_smart_save_as_mobile;
    }

    /**
     * These hold the current save target. path comes from the folder picker, filename follows
     * every edit of the name field, and filetype stays as the manager gave it.
     */
    String path, filename, filetype;
    @Override
    protected void onInit() {


        // Without a shared document there is nothing to save, so the screen closes. The return
        // keeps the view setup below from running.
        smartExcelManager = SmartExcelManager.getShareManager();
        if(smartExcelManager == null) {
            $.toast("当前操作文档获取失败");
            finish();
            return;
        }

        showNavBar("保存到手机", true);

        if (smartExcelManager.isCreateExcel()) {
            isNewFile = true;
        }

        // Defaults: the folder is the SD card root, and the name and type come from the open
        // document.
        path = $.dirSDCard();
        filename = smartExcelManager.getFileName();
        filetype = smartExcelManager.getFileType();
        tv_save_file_type.text(filetype);
        tv_save_path.text(path);
        et_file_name.text(filename);

        // The name field is made single-line with a Done action and given focus, so typing can
        // start at once.
        et_file_name.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_file_name.toView(EditText.class).setSingleLine();
        et_file_name.toView(EditText.class).requestFocus();

        btn_save.click(target -> {

            gainStoragePermissions(new ActionResultListener() {
                @Override
                public void onResult(ActionResult result) {
                    if(result.isSuccess()) {


                        // Only the path lowercases the type. For example, folder /sdcard, name
                        // report and type XLSX give /sdcard/report.xlsx, while the label still
                        // shows XLSX.
                        final String file_full_name = path + "/" + filename + "." + filetype.toLowerCase();
                        if (new File(file_full_name).exists()) {
                            if (isNewFile) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(ExcelSmartSaveAsMobileActivity.this);
                                dialog.setCancelable(false);
                                dialog.setTitle("提示：").setMessage("目标文件已存在，是否要覆盖？");
                                dialog.setNeutralButton("覆盖", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        save(file_full_name);
                                    }
                                });
                                // Rename does not save. The dialog is dismissed and the user can
                                // edit the name and press save again.
                                dialog.setPositiveButton("重命名", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                dialog.setNegativeButton("同时保留", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The loop tries suffixes from (1) upward until a name is
                                        // free. If report.xlsx and report(1).xlsx both exist, it
                                        // saves to report(2).xlsx.
                                        int i = 1;
                                        String file_name;
                                        String file;
                                        do {
                                            file_name = filename + "(" + i + ")";
                                            file = path + "/" + file_name + "." + filetype.toLowerCase();
                                            if (!new File(file).exists()) break;
                                            i++;
                                        } while (true);
                                        // The chosen suffix goes into filename so later saves
                                        // start from the new name. The text field itself is not
                                        // updated.
                                        filename = filename + "(" + i + ")";
                                        save(file);
                                    }
                                });

                                dialog.show();

                            }
                        } else {
                            save(file_full_name);
                        }
                    }
                    else {
                        // 没有权限
                        confirmEnableStoragePermission();
                    }

                }
            });







        });

        // The folder picker opens only after storage permission is granted. It starts in the
        // current path, and its answer arrives in the activity-result callback below.
        rl_action_save_path.click(target -> {
            gainStoragePermissions(new ActionResultListener() {
                @Override
                public void onResult(ActionResult result) {
                    if(result.isSuccess()) {
                        new LFilePicker()
                                .e(false)
                                .k("选择存储路径")
                                .j(path)
                                .withActivity(ExcelSmartSaveAsMobileActivity.this)
                                .i(REQUESTCODE_FROM_ACTIVITY)
                                .c();
                    }
                    else {
                        // 没有权限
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
                // filename is refreshed on each keystroke, so the save button always uses the text
                // as currently typed. An empty field produces a path such as /sdcard/.xlsx.
                filename =  et_file_name.text();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        setActivityResult(new MQActivity.MQOnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if(requestCode == REQUESTCODE_FROM_ACTIVITY){
                    if(data!=null){
                        String path = data.getStringExtra("path");
                        if($.util().str().isNotBlank(path)) {
                            // The local path variable shadows the field, so the field must be
                            // named through the qualified this. A missing or blank result keeps
                            // the previous folder.
                            ExcelSmartSaveAsMobileActivity.this.path = path;
                            tv_save_path.text(path);
                        }
                    }

                }
            }
        });




    }

    /**
     * Loading is shown until the manager reports back and is closed on both outcomes. On success
     * the finish event is fired before the screen closes. On failure the manager's message is
     * shown and the screen stays open so the user can try again.
     */
    void save(final String calseSrc) {

        $.openLoading();
        smartExcelManager.saveAsMobild(calseSrc, new ActionResultListener() {
            @Override
            public void onResult(ActionResult result) {
                $.closeLoading();
                if(result.isSuccess()) {

                    $.fireEvent("ExcelSmartSaveAsMobileFinish");
                    finish();

                }
                else {
                    $.toast(result.getMessage());
                }
            }
        });


    }


}
