/*
 * Presents file-level actions for the open workbook: save as, export to image, share to QQ or
 * WeChat, file info, help, delete and an article page. Each button runs its action and then
 * dismisses the dialog. Sharing shows an alert instead while isNeedSave is true, so makeShareFile
 * is only reached for a saved workbook. Delete asks for confirmation, then removes the local file,
 * or for cloud workbooks the cached copy and the cloud record. It then closes the edit activity
 * and drops the history entry.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;

import com.mimevan.excel.R;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.core.manager.CloudSpreadManager;
import com.mimevan.excel.core.manager.ExcelHistoryManager;
import com.mimevan.excel.core.manager.ExcelShareManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ArticleDetailActivity;
import com.mimevan.excel.main.activity.ExcelSmartToImageActivity;
import com.mimevan.excel.model.common.smarttable.SmartWorkBookInfoModel;
import com.mimevan.excel.model.realm.SmartWorkBookHistoryModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class ExcelSmartFileActionDialog extends ExcelSmartActionDialog {
    @MQBindElement(R.id.rl_action_saveas)
    ProElement rl_action_saveas;
    @MQBindElement(R.id.rl_action_image)
    ProElement rl_action_image;
    @MQBindElement(R.id.rl_share_qq)
    ProElement rl_share_qq;
    @MQBindElement(R.id.rl_share_wechat)
    ProElement rl_share_wechat;
    @MQBindElement(R.id.rl_info)
    ProElement rl_info;
    @MQBindElement(R.id.rl_helper)
    ProElement rl_helper;
    @MQBindElement(R.id.rl_delete)
    ProElement rl_delete;
    @MQBindElement(R.id.rl_xiaobai)
    ProElement rl_xiaobai;


    ExcelShareManager excelShareManager;

    public ExcelSmartFileActionDialog(MQManager query) {
        super(query);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_file_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This dialog can be cancelled.
        setCancelable(true);
        setTitle("文件操作");

        // The share manager is fetched once per creation and reused by both share buttons.
        excelShareManager = ExcelShareManager.getInstance($);

        rl_action_saveas.click(element -> {
            smartExcelManager.saveAs();

            dismiss();
        });

        rl_action_image.click(element -> {
            ExcelSmartToImageActivity.open($);

            dismiss();
        });

        rl_share_qq.click(element -> {

            // The dialog is dismissed in both branches, so after the unsaved-changes alert the
            // user is back in the editor to save.
            if(smartExcelManager.isNeedSave()) {
                $.alert("检测到您还没有保存表格，请保存后再分享！");
            } else {
                excelShareManager.shareToQq(smartExcelManager.makeShareFile());
            }

            dismiss();
        });

        rl_share_wechat.click(element -> {
            if(smartExcelManager.isNeedSave()) {
                $.alert("检测到您还没有保存表格，请保存后再分享！");
            } else {
                excelShareManager.shareToWechat(smartExcelManager.makeShareFile());
            }

            dismiss();
        });

        rl_info.click(element -> {
            showFileInfoDialog($);

            dismiss();
        });

        rl_delete.click(element -> {

            // The dismiss at the end of this handler runs at once, before the user answers, so the
            // confirm callbacks run after this dialog is closed.
            $.confirm("文件删除后无法恢复，确定要删除吗？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    // A new workbook that was never saved has no file to delete, so the action
                    // stops with a toast.
                    if(smartExcelManager.isCreateExcel()) {
                        $.toast("无法删除一个没有保存的新建表格");
                        return;
                    }

                    SmartWorkBookInfoModel model = smartExcelManager.getSmartWorkBookInfo();
                    SmartWorkBookHistoryModel historyModel = model.getSmartWorkBookHistoryModel();

                    // For a cloud workbook, the cached local copy is removed first, then the
                    // server delete is requested. Its callback ignores the result, so the loading
                    // overlay closes, the current cloud workbook is cleared and the activity
                    // finishes whatever the outcome.
                    if(smartExcelManager.isCloud()) {
                        if(historyModel != null) {
                            File file1 = new File(historyModel.getCachePath());
                            if(file1.exists()) {
                                file1.delete();
                            }
                        }

                        List<String> ids = new ArrayList<>();
                        ids.add(model.getCloudId());

                        $.openLoading();

                        CloudSpreadManager.getInstance($).deleteWorkBooks(ids, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                $.closeLoading();
                                CloudSpreadManager.getInstance($).clearCurrentWorkBook(null);

                                getExcelSmartEditActivity().compelFinish();
                            }
                        });
                    } else {
                        // A local workbook has its file deleted directly, and the editor finishes
                        // right away.
                        File file = new File(model.getPath());
                        if(file.exists()) {
                            file.delete();
                        }

                        getExcelSmartEditActivity().compelFinish();
                    }

                    // History removal runs right after the branch, so for a cloud workbook it
                    // happens before the server delete has answered.
                    if(historyModel != null) {
                        ExcelHistoryManager.getInstance($).removeHistory(historyModel.getPath());
                    }
                }
            }, new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {

                }
            });

            dismiss();
        });

        rl_helper.click(element -> {
            getExcelSmartEditActivity().showHelp(false);

            dismiss();
        });

        // Opens the article whose id string is passed to ArticleDetailActivity, then closes the
        // dialog.
        rl_xiaobai.click(element -> {
            ArticleDetailActivity.open($, "3263");

            dismiss();
        });
    }
}
