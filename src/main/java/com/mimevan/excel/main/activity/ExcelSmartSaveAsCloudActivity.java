/*
 * Lets the user name the current spreadsheet and save it to the cloud. onInit takes the document
 * held by SmartExcelManager, fills the name field and the extension label, and copies each edit
 * into name. On save it first asks CloudSpreadManager whether a workbook with that name and type
 * already exists. If one does, a dialog offers overwrite, rename or keep both; otherwise create
 * saves at once. A successful create finishes this screen and fires the event the chooser screen
 * listens for.
 */
package com.mimevan.excel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.cloud.CloudSpreadManager;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.fragment.ExcelCloudFragment;
import com.mimevan.excel.manager.ui.SmartExcelManager;
import com.mimevan.excel.model.response.CloudSpreadWorkBookExistModel;

import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQManager;

public class ExcelSmartSaveAsCloudActivity extends BaseMainActivity {
    @MQBindElement(R.id.et_file_name)
    ProElement et_file_name;

    @MQBindElement(R.id.btn_save)
    ProElement btn_save;

    @MQBindElement(R.id.tv_ext)
    ProElement tv_ext;

    ExcelCloudFragment fragment;

    SmartExcelManager smartExcelManager;
    CloudSpreadManager cloudSpreadManager;

    MQActionSheetDialog actionSheetDialog;

    /**
     * Starts the screen only when the user is logged in; otherwise the call does nothing.
     */
    public static void open(MQManager $) {
        if (AppServices.from($).getUserAuthManager().isLoggedIn()) {
            $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSmartSaveAsCloudActivity.class);
        }
    }

    /**
     * name starts as the document's file name and follows each edit of the input. type stays the
     * document's extension and is sent unchanged with every check and save.
     */
    String name;
    String type;

    private void update(String cdnFileId) {
        $.openLoading();
    }

    /**
     * Shows loading and asks SmartExcelManager to save the document under the current name and
     * type, then closes loading. On success it finishes, fires the cloud finish event and logs a
     * statistic; on failure it shows the returned message and stays open.
     */
    private void create() {
        $.openLoading();
        smartExcelManager.saveAsCloud(name, type, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                if (result.isSuccess()) {
                    finish();

                    $.fireEvent("ExcelSmartSaveAsCloudFinish");

                    AppServices.from($).getStatistics().log("4010", "云表格保存成功");
                } else {
                    $.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_smart_save_as_cloud;
    }

    @Override
    protected void onInit() {
        showNavBar("保存到云表格", true);

        smartExcelManager = SmartExcelManager.getShareManager();
        cloudSpreadManager = CloudSpreadManager.getInstance($);

        // Without a shared document there is nothing to save, so the screen shows a message and
        // closes before any view is filled.
        if (smartExcelManager == null) {
            $.toast("当前操作文档获取失败");
            finish();
            return;
        }

        fragment = new ExcelCloudFragment();

        $.replaceFragment(R.id.fl_main, fragment);

        name = smartExcelManager.getFileName();
        type = smartExcelManager.getFileType();

        et_file_name.text(name);
        tv_ext.text("." + type);

        // Single-line input with a Done action keeps the name on one line, and focus is requested
        // so the user can start typing at once.
        et_file_name.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_file_name.toView(EditText.class).setSingleLine();
        et_file_name.toView(EditText.class).requestFocus();
        et_file_name.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reading the element's text after each change keeps name in step with the field,
                // so the existence check and create use what is typed.
                name = et_file_name.text();
            }
        });

        btn_save.click(element -> {
            $.openLoading();
            cloudSpreadManager.checkWorkBookExists(name, type, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        CloudSpreadWorkBookExistModel cloudSpreadWorkBookExistModel = result.getData(CloudSpreadWorkBookExistModel.class);
                        // Loading is closed before the dialog so the user can answer. Overwrite
                        // passes the existing workbook id to update. Rename only refocuses the
                        // name field, so the user can edit it and press save again. Keep-both
                        // calls create, which opens loading again.
                        if (cloudSpreadWorkBookExistModel.isExist()) {
                            $.closeLoading();
                            AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
                            // The dialog is not cancelable, so it can close only through one of
                            // its three buttons.
                            builder.setCancelable(false);
                            builder.setTitle("提示：").setMessage("目标文件已存在，是否要覆盖？");
                            builder.setNeutralButton("覆盖", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    update(cloudSpreadWorkBookExistModel.getId());
                                }
                            });
                            builder.setPositiveButton("重命名", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    et_file_name.toView(EditText.class).requestFocus();
                                }
                            });
                            builder.setNegativeButton("同时保留", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    create();
                                }
                            }
                            );
                            builder.show();
                        } else {
                            // No workbook has this name and type yet, so the document is created
                            // directly.
                            create();
                        }
                    } else {
                        // If the existence check fails, loading closes and the error message is shown.
                        $.closeLoading();
                        $.toast(result.getMessage());
                    }
                }
            });
        });
    }

}
