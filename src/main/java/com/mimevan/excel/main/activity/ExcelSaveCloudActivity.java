/*
 * Screen that saves a spreadsheet workbook to cloud storage. The workbook is handed over through
 * the static tempSpreadWorkBookModel, which open() sets before starting the activity and onInit
 * reads and clears. The user edits the base name, which is kept in sync with the model, and picks
 * an extension from an action sheet. Tapping save builds a create request and asks the cloud
 * manager whether a workbook with that name and type already exists. It then either creates a new
 * workbook, or lets the user overwrite the old one (update), rename, or keep both (create). Both
 * create and update finish this screen on success, open the cloud list and fire
 * "ExcelSaveCloudFinish" with the workbook id.
 */
package com.mimevan.excel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.common.util.FileSizeFormatter;
import com.mimevan.excel.common.config.ExcelConstants;
import com.mimevan.excel.manager.AppServices;
import com.mimevan.excel.manager.network.ApiResult;
import com.mimevan.excel.manager.network.callback.ResultCallback;
import com.mimevan.excel.manager.cloud.CloudSpreadManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.fragment.ExcelCloudFragment;
import com.mimevan.excel.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.excel.model.request.CloudSpreadWorkBookCreateModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookCreateResultModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookExistModel;

import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQManager;

@Deprecated
public class ExcelSaveCloudActivity extends BaseMainActivity {
    /**
     * These fields are filled in by ExcelSaveCloudActivity$MQBinder from the matching resource
     * ids.
     */
    @MQBindElement(R.id.et_file_name)
    ProElement et_file_name;
    @MQBindElement(R.id.btn_save)
    ProElement btn_save;
    @MQBindElement(R.id.tv_ext)
    ProElement tv_ext;

    /**
     * Placed into fl_main during onInit.
     */
    ExcelCloudFragment fragment;

    CloudSpreadManager cloudSpreadManager;
    SpreadWorkBookModel spreadWorkBookModel;

    /**
     * Static hand-off slot. open() stores the workbook here and onInit takes it and resets it to
     * null, so each stored value is used by one launch.
     */
    static SpreadWorkBookModel tempSpreadWorkBookModel;

    /**
     * These hold the base name and extension sent with the save request. Both start from the
     * model; name then follows the edit text and type follows the action sheet choice.
     */
    String name;
    String type;

    /**
     * Built on the first tap on the extension and reused on later taps.
     */
    MQActionSheetDialog actionSheetDialog;

    @Override
    protected void onInit() {
        showNavBar("保存到云表格",true);

        cloudSpreadManager = CloudSpreadManager.getInstance($);

        fragment = new ExcelCloudFragment();
        $.replaceFragment(R.id.fl_main, fragment);

        // Needs open() to have set the slot first; if it is null, getName() below throws a
        // NullPointerException.
        spreadWorkBookModel = tempSpreadWorkBookModel;
        tempSpreadWorkBookModel = null;

        name = spreadWorkBookModel.getName();
        type = spreadWorkBookModel.getType();

        et_file_name.text(name);
        tv_ext.text("."+type);

        // Done as the IME action plus single-line mode keep the file name on one line with no
        // newline in it.
        et_file_name.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_file_name.toView(EditText.class).setSingleLine();
        et_file_name.toView(EditText.class).requestFocus();
        et_file_name.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit copies the text into both name and the model, so the save request always
            // uses the latest text.
            @Override
            public void afterTextChanged(Editable s) {
                name = et_file_name.text();
                spreadWorkBookModel.setName(name);
            }
        });

        tv_ext.click(element -> {
            // The sheet is built only once, with one entry per value in ExcelConstants.types.
            if (actionSheetDialog == null) {

                MQActionSheetDialog.DialogBuilder dialogBuilder = MQActionSheetDialog.createBuilder($);
                dialogBuilder.addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheetDialog.hide();
                    }
                });

                dialogBuilder.setTitle("请选择保存类型");

                for (String type: ExcelConstants.types){
                    dialogBuilder.addSheet(type, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The loop variable type shadows the field, so the field has to be
                            // reached through ExcelSaveCloudActivity.this.
                            ExcelSaveCloudActivity.this.type = type;
                            tv_ext.text("."+ExcelSaveCloudActivity.this.type);
                            actionSheetDialog.hide();
                        }
                    });
                }

                actionSheetDialog = dialogBuilder.create();
            }

            actionSheetDialog.show();
        });

        btn_save.click(element -> {
            $.openLoading();

            CloudSpreadWorkBookCreateModel model = new CloudSpreadWorkBookCreateModel($);
            model.setName(name);
            model.setType(type);
            model.setDescription("");
            model.setJsondata(spreadWorkBookModel.getJsonData());
            // The size is the byte size of the JSON string, as computed by
            // FileSizeFormatter.getByteSize.
            model.setSize(FileSizeFormatter.getByteSize(model.getJsondata()));

            // The existence check uses the same name and type that will be saved, so changing
            // either one gives a different answer.
            cloudSpreadManager.checkWorkBookExist(model.getName(), model.getType(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        CloudSpreadWorkBookExistModel cloudSpreadWorkBookExistModel = result.getData(CloudSpreadWorkBookExistModel.class);

                        // Loading is closed here because the dialog waits for the user; create()
                        // and update() reopen it themselves.
                        if (cloudSpreadWorkBookExistModel.isExist()) {
                            //已存在

                            $.closeLoading();

                            AlertDialog.Builder dialog = new AlertDialog.Builder($.getContext());

                            // Not cancelable, so the user has to pick one of the three buttons to
                            // close the dialog.
                            dialog.setCancelable(false);

                            dialog.setTitle("提示：")
                                    .setMessage("目标文件已存在，是否要覆盖？");

                            // Overwrite sends only the new JSON to the existing workbook's id; the
                            // name and type stay as they are on the server.
                            dialog.setNeutralButton("覆盖", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    update(cloudSpreadWorkBookExistModel.getId(), model.getJsondata());
                                }
                            });

                            // Rename saves nothing and only moves focus back to the name field, so
                            // the user has to tap save again.
                            dialog.setPositiveButton("重命名", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    et_file_name.toView(EditText.class).requestFocus();
                                }
                            });

                            // Keep both sends the same create request even though the name and
                            // type clash.
                            dialog.setNegativeButton("同时保留", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    create(model);
                                }
                            });

                            dialog.show();
                        }
                        else {
                            //不存在
                            create(model);
                        }
                    }
                    else {
                        // A failed existence check only closes the loading indicator and shows no
                        // message.
                        $.closeLoading();
                    }
                }
            });



        });

    }

    /**
     * Creates the workbook. On success it finishes, opens the cloud list, fires the event with the
     * new id from the response and logs a statistic; on failure it shows the server message.
     */
    private void create(CloudSpreadWorkBookCreateModel model) {
        $.openLoading();
        cloudSpreadManager.createWorkBook(model, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();

                if (result.isSuccess()) {
                    finish();
                    ExcelCloudActivity.open($);

                    CloudSpreadWorkBookCreateResultModel createResultModel = result.getData(CloudSpreadWorkBookCreateResultModel.class);

                    // ExcelSaveLocationActivity listens for this event, forwards the id and closes
                    // itself.
                    $.fireEvent("ExcelSaveCloudFinish", createResultModel.getId());

                    AppServices.get($).getStatistics().log("4010", "云表格保存成功");

                }
                else {
                    $.toast(result.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as create(), but the event carries the existing id and no statistic is logged.
     */
    private void update(String id, String jsondata) {
        $.openLoading();
        cloudSpreadManager.updateWorkBook(id, jsondata, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();

                if (result.isSuccess()) {
                    finish();
                    ExcelCloudActivity.open($);

                    $.fireEvent("ExcelSaveCloudFinish", id);
                }
                else {
                    $.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_save_cloud;
    }

    public static void open(MQManager $, SpreadWorkBookModel spreadWorkBookModel) {
        // If checkLogin() returns false, nothing is stored and no screen starts.
        if (AppServices.get($).getUserAuthManager().checkLogin()) {
            ExcelSaveCloudActivity.tempSpreadWorkBookModel = spreadWorkBookModel;
            $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSaveCloudActivity.class);
        }
    }

}
