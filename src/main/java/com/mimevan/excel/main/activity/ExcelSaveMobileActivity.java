/*
 * Lets the user choose a folder, file name and file type for a workbook, then writes it to device
 * storage. open hands the workbook over through a static field that onInit takes and clears, so
 * open must run before the activity starts. The fields path, filename and filetype are joined as
 * path/filename.lowercased-type wherever a target file is needed. Every change to them reruns
 * checkFileExist, which shows or hides the existing-file notice. The save button decides whether
 * to ask about an existing file, and save writes the workbook, fires completion events and closes
 * the activity on success.
 */
package com.mimevan.excel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.mimevan.excel.R;
import com.mimevan.excel.config.constants.ExcelConstants;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.spreadsheet.SpreadSheetManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.excel.model.realm.SpreadWorkBookHistoryModel;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;

import java.io.File;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQManager;

@Deprecated
public class ExcelSaveMobileActivity extends BaseMainActivity {

    /**
     * Request code for the directory picker; the activity-result handler in onInit ignores results
     * that carry any other code.
     */
    private final static int REQUESTCODE_FROM_ACTIVITY = 298;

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

    @MQBindElement(R.id.tv_fugai)
    ProElement tv_fugai;

    /**
     * These three fields are the parts of the target path, changed by the type sheet, the name
     * field and the directory picker respectively. filetype is lowercased only when a path is
     * built, so its label keeps the original case.
     */
    String filetype;
    String filename;
    String path;

    /**
     * Set in onInit when the workbook has no stored path; for a new file, an existing target
     * always brings up the overwrite prompt.
     */
    boolean isNewFile;

    /**
     * Built on the first tap of the type row and reused for later taps.
     */
    MQActionSheetDialog actionSheetDialog;

    SpreadSheetManager spreadSheetManager;

    /**
     * Static hand-off slot between open and onInit, holding the workbook only until onInit clears
     * it.
     */
    static SpreadWorkBookModel tempSpreadWorkBookModel;

    SpreadWorkBookModel spreadWorkBookModel;

    public ExcelSaveMobileActivity() {
        isNewFile = false;
    }

    /**
     * The workbook is passed in memory through the static slot, not through the Intent, so it must
     * be set before the activity is started.
     */
    public static void open(MQManager $, SpreadWorkBookModel spreadWorkBookModel) {
        ExcelSaveMobileActivity.tempSpreadWorkBookModel = spreadWorkBookModel;
        $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSaveMobileActivity.class);
    }

    /**
     * Shows tv_fugai only when the workbook has a history record that is not marked saved and the
     * file at the current target exists. For example, path /sdcard, name report and type XLSX
     * check /sdcard/report.xlsx. A workbook without a history record never shows it, even when the
     * file exists.
     */
    void checkFileExist() {

        SpreadWorkBookHistoryModel spreadWorkBookHistoryModel = spreadWorkBookModel.getSpreadWorkBookHistoryModel();

        String filePath = path + "/" + filename + "." + filetype.toLowerCase();

        File file = new File(filePath);

        if(spreadWorkBookHistoryModel != null && file.exists() && !spreadWorkBookHistoryModel.isHasSave()) {
            tv_fugai.visible(View.VISIBLE);
        }
        else {
            tv_fugai.visible(View.GONE);
        }

    }

    @Override
    protected void onInit() {

        showNavBar("保存到手机", true);

        // Takes the handed-over model and clears the static slot so it no longer holds the
        // workbook. This relies on open having set it, since getPath is called on it next.
        spreadWorkBookModel = tempSpreadWorkBookModel;
        tempSpreadWorkBookModel = null;

        spreadSheetManager = SpreadSheetManager.getInstance($);

        if($.util().str().isBlank(spreadWorkBookModel.getPath())) {
            isNewFile = true;
        }

        // The folder always starts at $.dirSDCard, not at the workbook's current path.
        path = $.dirSDCard();
        filename = spreadWorkBookModel.getName();
        filetype = spreadWorkBookModel.getType();

        tv_save_file_type.text(filetype);
        tv_save_path.text(path);

        et_file_name.text(filename);
        ((EditText)et_file_name.toView(EditText.class)).setImeOptions(EditorInfo.IME_ACTION_DONE);
        ((EditText)et_file_name.toView(EditText.class)).setSingleLine();

        ((EditText)et_file_name.toView(EditText.class)).requestFocus();

        checkFileExist();

        btn_save.click(v->{

            // Built at tap time from the current fields, so the overwrite choice saves to the path
            // shown when the button was tapped.
            String filePath = path + "/" + filename + "." + filetype.toLowerCase();

            File file = new File(filePath);

            SpreadWorkBookHistoryModel spreadWorkBookHistoryModel = spreadWorkBookModel.getSpreadWorkBookHistoryModel();

            if(file.exists()) {

                // An existing file triggers the prompt for a new workbook, for one without a
                // history record, or for one whose history is not marked saved. In every other
                // case the file is written over without asking.
                if(isNewFile || spreadWorkBookHistoryModel == null || !spreadWorkBookHistoryModel.isHasSave()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    // The dialog is not cancelable, so the user must press one of its buttons to
                    // dismiss it.
                    builder.setCancelable(false);

                    builder.setTitle("提示：")
                            .setMessage("目标文件已存在，是否要覆盖？");

                    builder.setNeutralButton("覆盖", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            save(filePath);
                        }
                    });

                    builder.setPositiveButton("重命名", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            
                        }
                    });

                    builder.setNegativeButton("同时保留", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Tries the suffixes (1), (2) and so on until a name is free, then
                            // appends that suffix to filename so save records the new name. For
                            // example, with report.xlsx and report(1).xlsx present, index reaches
                            // 2 and the workbook is saved as report(2).xlsx.
                            boolean has = true;
                            int index = 1;
                            while(has) {
                                String onlyFilename = filename + "(" + index + ")";
                                String onlyFilePath = path + "/" + onlyFilename + "." + ExcelSaveMobileActivity.this.filetype.toLowerCase();
                                File file = new File(onlyFilePath);
                                if(!file.exists()) {
                                    has = false;
                                    filename += "(" + index + ")";
                                    save(onlyFilePath);
                                    break;
                                }
                                index++;
                            }
                        }
                    });

                    builder.show();

                }
                else {
                    save(filePath);
                }
            }
            else {
                save(filePath);
            }

        });

        // Starts LFilePicker at the current folder under REQUESTCODE_FROM_ACTIVITY; the chosen
        // folder comes back through the result handler registered below.
        rl_action_save_path.click(v->{
            new LFilePicker()
                    .e(false)
                    .k("选择存储路径")
                    .j(path)
                    .d(this)
                    .i(REQUESTCODE_FROM_ACTIVITY)
                    .c();
        });

        rl_action_file_type.click(view -> {

            // Adds one sheet entry per value in ExcelConstants.types. Choosing an entry sets
            // filetype, updates its label and rechecks the target before hiding the sheet.
            if(actionSheetDialog == null) {
                MQActionSheetDialog.DialogBuilder dialogBuilder = MQActionSheetDialog.createBuilder($)
                        .addCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                actionSheetDialog.hide();
                            }
                        })
                        .setTitle("请选择保存类型");

                for(String type : ExcelConstants.types) {
                    dialogBuilder.addSheet(type, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            filetype = type;
                            tv_save_file_type.text(filetype);
                            checkFileExist();
                            actionSheetDialog.hide();
                        }
                    });
                }

                actionSheetDialog = dialogBuilder.create();
            }

            actionSheetDialog.show();

        });

        et_file_name.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the field into filename on every keystroke. An empty field therefore
                // makes the target path end in "/." followed by the type.
                filename = et_file_name.text();
                checkFileExist();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setActivityResult(new MQActivity.MQOnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                if(requestCode == REQUESTCODE_FROM_ACTIVITY) {
                    if(data != null) {
                        // This local path shadows the field, hence the qualified assignment below.
                        // A null intent or a blank path extra leaves the current folder unchanged.
                        String path = data.getStringExtra("path");
                        if($.util().str().isNotBlank(path)) {
                            ExcelSaveMobileActivity.this.path = path;
                            tv_save_path.text(path);
                            checkFileExist();
                        }
                    }
                }

            }
        });

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_save_mobile;
    }

    /**
     * Writes the chosen name, full path and type into the model before saving, so the model
     * carries them even if the save fails. The loading indicator stays up until the callback runs.
     * On success, the named events and a bundle with type, path and name are fired, and the
     * activity finishes. On failure, the result message is toasted and the screen stays open so
     * the user can retry.
     */
    void save(String filePath) {
        $.openLoading();

        spreadWorkBookModel.setName(filename);
        spreadWorkBookModel.setPath(filePath);
        spreadWorkBookModel.setType(filetype);

        spreadSheetManager.saveWorkBook(spreadWorkBookModel, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();

                if(result.isSuccess()) {
                    AppServices.of($).getStatistics().logEvent("4009", "本地表格保存成功");

                    $.fireEvent("ExcelSaveFinish");
                    $.fireEvent("ExcelSaveFinishToNotifyOpenWorkBook");
                    $.fireEvent("ExcelSaveFinishToNotifyCreateNewWorkBook");
                    $.fireEvent("ExcelSaveFinishToNotifyCloseWorkBook");
                    $.fireEvent("ExcelSaveFinishToUpdateNeedSave");

                    Bundle extras = new Bundle();
                    extras.putString("type", filetype);
                    extras.putString("path", filePath);
                    extras.putString("name", filename);

                    $.fireEvent("ExcelOtherSaveFinishToUpdatePath", extras);

                    finish();
                }
                else {
                    $.toast(result.getMessage());
                }
            }
        });

    }

}
