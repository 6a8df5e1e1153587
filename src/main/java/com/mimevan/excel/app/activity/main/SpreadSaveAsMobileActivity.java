/*
 * Screen that saves the currently shared spreadsheet document to a folder on the device. onInit
 * fills the type, folder and name fields from the shared SmartExcelManager and wires the buttons.
 * The filename and path fields are kept up to date by the name box's text listener and the folder
 * picker's result, and the save button reads both. Saving first asks for storage permission, then
 * resolves any name clash through a dialog, and finally hands the full path to save.
 */
package com.mimevan.excel.app.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.main.ui.SmartExcelManager;
import com.mimevan.excel.app.activity.base.BaseActivity;
import callback.ResultCallback;

import java.io.File;

public class SpreadSaveAsMobileActivity extends AppBaseActivity {

    /**
     * Name without extension; the text listener keeps it equal to the name box, and the keep-both
     * choice appends a suffix.
     */
    String filename;
    String filetype;
    String path;
    /**
     * Decides whether an existing target file brings up the overwrite dialog.
     */
    boolean isNewFile = true;
    SmartExcelManager smartExcelManager;

    Element tv_save_path;
    Element rl_action_file_type;
    Element rl_action_save_path;
    Element rl_action_file_name;
    Element tv_save_file_type;
    Element et_file_name;
    Element btn_save;

    /**
     * Request code that ties the folder picker's result back to this screen in the result
     * listener.
     */
    private static final int REQUESTCODE_FROM_ACTIVITY = 298;

    /**
     * Records a stat event, then starts this screen with an animation from the current
     * AppBaseActivity.
     */
    public static void open() {
        AppStatManager.create(curr_max).recordEvent("4007", "保存本地表格");
        curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(SpreadSaveAsMobileActivity.class);
    }

    @Override
    protected void onInit() {
        smartExcelManager = SmartExcelManager.getShareManager();

        // With no shared document there is nothing to save, so the screen closes and the return
        // stops the view setup below.
        if(smartExcelManager == null) {
            appContext.toast("当前操作文档获取失败");
            finish();
            return;
        }

        showNavBar("保存到手机", true);

        if(smartExcelManager.isCreateExcel()) {
            isNewFile = true;
        }

        // Starting folder is the SD card directory until the picker returns a different one.
        path = appContext.dirSDCard();
        filename = smartExcelManager.getFileName();
        filetype = smartExcelManager.getFileType();

        tv_save_file_type.text(filetype);
        tv_save_path.text(path);
        et_file_name.text(filename);

        et_file_name.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_file_name.toView(EditText.class).setSingleLine();
        et_file_name.toView(EditText.class).requestFocus();

        btn_save.click(n-> {

           gainStoragePermissions(new ResultCallback() {
               @Override
               public void onResult(ApiResult result) {
                   if(result.isSuccess()) {
                       // Builds the target from the current fields, lowercasing the type, e.g.
                       // "/sdcard" + "data" + "XLSX" gives "/sdcard/data.xlsx".
                       String file_full_name = path + "/" + filename + "." + filetype.toLowerCase();
                       File file = new File(file_full_name);
                       if(file.exists()) {
                           if(isNewFile) {
                               AlertDialog.Builder builder = new AlertDialog.Builder(SpreadSaveAsMobileActivity.this);
                               builder.setCancelable(false);
                               builder.setTitle("提示：")
                                       .setMessage("目标文件已存在，是否要覆盖？");
                               // 点击“覆盖”后的操作
                               builder.setNeutralButton("覆盖", new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                      save(file_full_name);
                                   }
                               });
                               // 点击“重命名”后的操作,这里不设置没有任何操作
                               builder.setPositiveButton("重命名", new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                   }
                               });

                               builder.setNegativeButton("同时保留", new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       // Tries increasing numbered suffixes until one is free: for
                                       // "data" it checks data(1).xlsx, then data(2).xlsx, and so
                                       // on, stopping at the first path that does not exist.
                                       int index = 1;
                                       String file_full_name = "";
                                       while(true) {
                                           String tmp_file_name = filename + "(" + index + ")";
                                           file_full_name = path + "/" + tmp_file_name + "." + filetype.toLowerCase();
                                           File tmp_file = new File(file_full_name);
                                           if(tmp_file.exists()) {
                                               index++;
                                           } else {
                                               break;
                                           }
                                       }

                                       // Stores the suffixed name so filename matches the file
                                       // actually written.
                                       filename = filename + "(" + index + ")";
                                       save(file_full_name);
                                   }
                               });
                               builder.show();
                           }
                       } else {
                           save(file_full_name);
                       }
                   } else {
                       // Permission was refused, so the user is asked to enable storage access
                       // instead of saving.
                       confirmEnableStoragePermission();
                   }
               }
           });
        });

        rl_action_save_path.click(n-> {
            gainStoragePermissions(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        // Opens the picker in folder mode, starting at the current path; the
                        // choice comes back through the result listener registered below.
                        new com.leon.lfilepickerlibrary.LFilePicker().withChooseMode(false).withTitle("选择存储路径").withStartPath(path).withActivity(SpreadSaveAsMobileActivity.this).withRequestCode(REQUESTCODE_FROM_ACTIVITY).start();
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
                // Reads the element's text rather than s, so the save handler always uses what the
                // box currently shows.
                filename = et_file_name.text();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setActivityResult(new BaseActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only results from the folder picker are handled here.
                if(requestCode == REQUESTCODE_FROM_ACTIVITY) {
                    if(data != null){
                        // This local shadows the field, which is why the assignment below
                        // qualifies it with the class name.
                        String path = data.getStringExtra("path");

                        // An empty or missing path leaves the previously chosen folder and its
                        // label unchanged.
                        if(appContext.util().str().isNotEmpty(path)) {
                            SpreadSaveAsMobileActivity.this.path = path;
                            tv_save_path.text(path);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_spread_save_as_mobile;
    }

    /**
     * Shows a loading indicator while saveAsMobild writes to save_path, and closes it when the
     * callback arrives. On success it fires "ExcelSmartSaveAsMobileFinish" and closes the screen.
     * On failure it shows the returned message and stays open so the user can change the name or
     * folder and try again.
     */
    void save(String save_path) {
        appContext.openLoading();

        smartExcelManager.saveAsMobild(save_path, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();
                if(result.isSuccess()) {
                    appContext.fireEvent("ExcelSmartSaveAsMobileFinish");
                    finish();
                } else {
                    appContext.toast(result.getMessage());
                }
            }
        });
    }
}
