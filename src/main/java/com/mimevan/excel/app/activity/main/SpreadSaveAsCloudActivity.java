/*
 * Saves the currently edited workbook to cloud storage under a name the user types. open admits
 * only logged-in users. onInit takes the shared SmartExcelManager and closes at once if there is
 * none; otherwise it hosts a CloudFragment, fills in the name and extension, and keeps the name
 * field in sync with the typed text. Tapping save first asks the cloud whether that name and type
 * already exist. A clash offers rename or keep both; otherwise create uploads through saveAsCloud.
 * On success this screen finishes and fires ExcelSmartSaveAsCloudFinish with the result, which
 * SpreadSaveAsActivity listens for.
 */
package com.mimevan.excel.app.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.fragment.main.CloudFragment;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.main.ui.SmartExcelManager;
import app.account.AuthManager;
import com.mimevan.excel.model.response.CloudSpreadWorkBookCreateResultModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookExistModel;
import app.account.CloudSpreadManager;
import max.main.android.dialog.AlertDialogBuilder;
import callback.ResultCallback;

import max.main.AppContext;
import max.main.ViewElement;

public class SpreadSaveAsCloudActivity extends AppBaseActivity {

    Element et_file_name;
    Element btn_save;
    Element tv_ext;

    /**
     * type stays as read from the document, while name follows every edit; both go to checkExist
     * and saveAsCloud.
     */
    String type;
    String name;
    SmartExcelManager smartExcelManager;
    CloudFragment fragment;
    CloudSpreadManager cloudSpreadManager;
    AlertDialogBuilder actionSheetDialog;

    @Override
    protected int onLayout() {
        return R.layout.activity_spread_save_as_cloud;
    }

    public static void open(AppContext appContext) {
        // When requireLogin returns false, the screen is simply not started.
        if(AuthManager.create(appContext).requireLogin()) {
            appContext.getActivity(AppBaseActivity.class).startActivityAnimate(SpreadSaveAsCloudActivity.class);
        }
    }

    @Override
    protected void onInit() {
        showNavBar("保存到云表格", true);

        smartExcelManager = SmartExcelManager.getShareManager();
        cloudSpreadManager = CloudSpreadManager.create(appContext);

        // Returning here means nothing below touches the null manager.
        if(smartExcelManager == null) {
            appContext.toast("当前操作文档获取失败");

            finish();
            return;
        }

        fragment = new CloudFragment(true);

        // The CloudFragment is placed in the fl_main container.
        appContext.replaceFragment(R.id.fl_main, fragment);

        name = smartExcelManager.getFileName();
        type = smartExcelManager.getFileType();

        et_file_name.text(name);
        // The extension is shown separately with a leading dot, so a type of "xlsx" shows ".xlsx"
        // and the name field never holds it.
        tv_ext.text("." + type);

        // 6 is EditorInfo.IME_ACTION_DONE, the keyboard's done action; together with single-line
        // mode it keeps newlines out of the name.
        et_file_name.toView(EditText.class).setImeOptions(6);
        et_file_name.toView(EditText.class).setSingleLine();

        et_file_name.toView(EditText.class).requestFocus();

        et_file_name.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-reading the field after every change means the save uses the latest text; the
                // other two callbacks do nothing.
                name = et_file_name.text();
            }
        });

        btn_save.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                // The loading indicator opens before the network check, and every branch below
                // closes it or hands off to create.
                appContext.openLoading();

                cloudSpreadManager.checkExist(name, type, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if(result.isSuccess()) {
                            CloudSpreadWorkBookExistModel exist = result.getDataAs(CloudSpreadWorkBookExistModel.class);

                            if(exist.isExist()) {
                                // The loading indicator closes before the dialog, so it does not
                                // stay up while the user decides.
                                appContext.closeLoading();

                                AlertDialog.Builder builder = new AlertDialog.Builder(appContext.getContext());
                                // The dialog cannot be cancelled, so the user must pick one of the
                                // two buttons.
                                builder.setCancelable(false);
                                builder.setTitle("提示：").setMessage("目标文件已存在，是否要覆盖？");
                                builder.setPositiveButton("重命名", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The rename choice only refocuses the field; nothing is
                                        // saved until save is tapped again.
                                        et_file_name.toView(EditText.class).requestFocus();
                                    }
                                });
                                builder.setNegativeButton("同时保留", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The keep-both choice goes on to create with the current
                                        // name.
                                        create();
                                    }
                                });

                                builder.show();
                            }
                            else {
                                create();
                            }
                        }
                        else {
                            // A failed existence check shows a network alert that suggests saving
                            // locally first.
                            appContext.alert("保存失败，请检查您的网络是否通畅！您可以先将文件另存为到本地，等网络恢复后记得保存到云表格中哦！");
                            appContext.closeLoading();
                        }



                    }
                });
            }
        });
    }

    private void update(String exist) {
        appContext.openLoading();
    }

    private void create() {
        // Loading opens again here because the clash dialog path closed it before create runs.
        appContext.openLoading();

        smartExcelManager.saveAsCloud(name, type, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    CloudSpreadWorkBookCreateResultModel cloudFile = result.getDataAs(CloudSpreadWorkBookCreateResultModel.class);

                    // The indicator closes before finish so that it does not outlive this screen.
                    appContext.closeLoading();

                    // This screen finishes first. The event then lets SpreadSaveAsActivity forward
                    // the CloudSpreadWorkBookCreateResultModel to the editor and close itself.
                    finish();

                    // SpreadSaveAsActivity's listener forwards this model to the editor and then
                    // closes itself.
                    appContext.fireEvent("ExcelSmartSaveAsCloudFinish", cloudFile);

                    AppStatManager.create(appContext).recordEvent("4010", "云表格保存成功");
                }
                else {
                    appContext.closeLoading();
                    // On failure the screen stays open and shows the message from the result.
                    appContext.alert(result.getMessage());
                }
            }
        });
    }
}
