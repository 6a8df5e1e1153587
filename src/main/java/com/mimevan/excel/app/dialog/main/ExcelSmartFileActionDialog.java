/*
 * Builds the file menu shown over the spreadsheet editor, with one click handler per row; each
 * handler runs an action on the inherited smartExcelManager and then dismisses the dialog. Account
 * flags are read once in onCreate into localInfo. When the matching free flag is not set, the
 * action is handed to the host activity's checkExcelFreeUse as a Runnable instead of running
 * directly. Sharing, PDF and print refuse to run while isNeedSave reports unsaved edits. toPDF
 * serves both the PDF and the print rows and differs only in the isPrint flag it passes on.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;

import app.account.CloudSpreadManager;
import app.excel.sheet.WorkBookHistory;

import excel.util.ExcelShareManager;
import excel.util.WorkBookHistoryManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.activity.main.SpreadToImageActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.main.ui.PdfPrintPresenter;
import com.mimevan.excel.model.realm.SmartWorkBookHistoryModel;

import model.AccountInfo;

import max.main.AppContext;

import max.main.android.dialog.DialogHelper;

import callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExcelSmartFileActionDialog extends ExcelSmartActionDialog {

    Element rl_delete;
    Element rl_action_saveas;
    Element rl_action_image;
    Element rl_action_print;
    Element rl_action_pdf;
    Element rl_share_qq;
    Element rl_share_wechat;
    Element rl_info;
    Element rl_xiaobai;
    Element rl_helper;
    Element rl_fix;

    /**
     * Created in onCreate and used only by the two share rows, so it is null until onCreate has
     * run.
     */
    ExcelShareManager excelShareManager;

    public ExcelSmartFileActionDialog(AppContext $) {
        super($);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_file_action;
    }

    @Override
    protected void onCreate(Bundle $) {
        super.onCreate($);

        setCancelable(true);

        setTitle("文件操作");

        // Read once here, so the free flags checked in the handlers reflect the account config at
        // the time the dialog was created; a null config sends every gated action through
        // checkExcelFreeUse.
        AccountInfo localInfo = AppManager.create(appContext).getConfig();

        excelShareManager = ExcelShareManager.newInstance(appContext);

        // The dialog is dismissed before the loading indicator opens. The callback shows r's
        // message, calls updateNeedSaveAnDo and closes the indicator whatever the result was.
        rl_fix.click(v -> {
            dismiss();

            appContext.openLoading();
            smartExcelManager.fixPicture(new ResultCallback() {
                @Override
                public void onResult(ApiResult r) {
                    appContext.alert(r.getMessage());
                    updateNeedSaveAnDo();
                    appContext.closeLoading();
                }
            });
        });

        // saveAs is started and the dialog closes right away, without waiting for the save to
        // finish.
        rl_action_saveas.click(v -> {
            smartExcelManager.saveAs();

            dismiss();
        });

        // The event is recorded before the free check, so a tap is counted whether the image
        // screen opens directly or goes through checkExcelFreeUse.
        rl_action_image.click(v -> {
            AppStatManager.create(appContext).recordEvent("8206", "使用生成图片");

            // Features not unlocked for this account go through the VIP check first
            if (localInfo != null && localInfo.isImageFree()) {
                SpreadToImageActivity.open();
            } else {
                appContext.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
                    public void run() {
                        SpreadToImageActivity.open();
                    }
                }, false, "本功能必须开通VIP后才可以使用，VIP永久免费使用所有功能，是否去开通？");
            }

            // dismiss does not wait for the Runnable; the dialog closes whether the action ran at
            // once or was handed to checkExcelFreeUse.
            dismiss();
        });

        // Sharing is refused while isNeedSave is true; makeShareFile is called only after that
        // check passes, inside whichever branch runs.
        rl_share_qq.click(v -> {
            if (smartExcelManager.isNeedSave()) {
                appContext.alert("检测到您还没有保存表格，请保存后再分享！");
            } else {
                if (localInfo != null && localInfo.isShareFree()) {
                    excelShareManager.openSharedFile(smartExcelManager.makeShareFile());
                } else {
                    appContext.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
                        public void run() {
                            excelShareManager.openSharedFile(smartExcelManager.makeShareFile());
                        }
                    }, false, "本功能必须开通VIP后才可以使用，VIP永久免费使用所有功能，是否去开通？");
                }
            }

            dismiss();
        });

        // Same gating as rl_share_qq. Only the ExcelShareManager call differs: shareExternalFile
        // instead of openSharedFile.
        rl_share_wechat.click(v -> {
            if (smartExcelManager.isNeedSave()) {
                appContext.alert("检测到您还没有保存表格，请保存后再分享！");
            } else {
                if (localInfo != null && localInfo.isShareFree()) {
                    excelShareManager.shareExternalFile(smartExcelManager.makeShareFile());
                } else {
                    appContext.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
                        public void run() {
                            excelShareManager.shareExternalFile(smartExcelManager.makeShareFile());
                        }
                    }, false, "本功能必须开通VIP后才可以使用，VIP永久免费使用所有功能，是否去开通？");
                }
            }

            dismiss();
        });

        rl_info.click(v -> {
            ExcelSmartActionDialog.showFileInfoDialog(appContext);

            dismiss();
        });

        // The PDF and print rows share the isPdfFree flag and the unsaved check. Only the event
        // code and the isPrint argument differ: false here, true for print.
        rl_action_pdf.click(v -> {
            AppStatManager.create(appContext).recordEvent("8200", "使用生成PDF");
            if (smartExcelManager.isNeedSave()) {
                appContext.alert("检测到您还没有保存表格，请保存后再分享！");
            } else {
                if (localInfo != null && localInfo.isPdfFree()) {
                    toPDF(false);
                } else {
                    appContext.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
                        public void run() {
                            toPDF(false);
                        }
                    }, false, "本功能必须开通VIP后才可以使用，VIP永久免费使用所有功能，是否去开通？");
                }
            }

            dismiss();
        });

        rl_action_print.click(v -> {
            AppStatManager.create(appContext).recordEvent("8201", "使用打印预览");
            if (smartExcelManager.isNeedSave()) {
                appContext.alert("检测到您还没有保存表格，请保存后再分享！");
            } else {
                if (localInfo != null && localInfo.isPdfFree()) {
                    toPDF(true);
                } else {
                    appContext.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
                        public void run() {
                            toPDF(true);
                        }
                    }, false, "本功能必须开通VIP后才可以使用，VIP永久免费使用所有功能，是否去开通？");
                }
            }

            dismiss();
        });

        // dismiss runs as soon as the confirmation is shown, so the deletion itself happens in the
        // confirm listener after this dialog has closed.
        rl_delete.click(v -> {

            appContext.confirm("文件删除后无法恢复，确定要删除吗？", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {
                    // When isCreateExcel is true nothing is deleted and the editor stays open;
                    // only a toast is shown.
                    if (smartExcelManager.isCreateExcel()) {
                        appContext.toast("无法删除一个没有保存的新建表格");
                    } else {
                        WorkBookHistory historyModel = smartExcelManager.getSmartWorkBookInfo();
                        // model may be null. The cache-path step and the history removal below
                        // both check for that, while the local branch uses historyModel's own path
                        // instead.
                        SmartWorkBookHistoryModel model = historyModel.getOrCreateHistoryModel();

                        // Cloud files: drop the local cache and delete remotely; local files: delete from disk
                        if (smartExcelManager.isCloud()) {
                            if (model != null && model.getCachePath() != null) {
                                File file = new File(model.getCachePath());
                                if (file.exists()) {
                                    file.delete();
                                }
                            }

                            // deleteFiles takes a list, so the single cloud name is wrapped in a
                            // one-element list.
                            List<String> names = new ArrayList<>();
                            names.add(historyModel.getCloudName());

                            appContext.openLoading();
                            // The first cloud page is reloaded and the editor finished in this
                            // callback, whatever result r carries; a failure is reported.
                            CloudSpreadManager.create(appContext).deleteFiles(names, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult r) {
                                    appContext.closeLoading();
                                    if (!r.isSuccess()) {
                                        appContext.toast(r.getMessage());
                                    }
                                    CloudSpreadManager.create(appContext).getFirstPageList(null);
                                    getExcelSmartEditActivity().compelFinish();
                                }
                            });
                        } else {
                            // File.delete runs synchronously and its boolean result is ignored, so
                            // the editor is finished at once with no loading indicator, unlike the
                            // cloud branch.
                            File file = new File(historyModel.getPath());
                            if (file.exists()) {
                                file.delete();
                            }
                            getExcelSmartEditActivity().compelFinish();
                        }

                        // This runs straight after either branch, so for cloud files the history
                        // entry is removed before deleteFiles reports back. The removal is keyed
                        // on model's path.
                        if (model != null) {
                            WorkBookHistoryManager.create(appContext).removeHistory(model.getPath());
                        }
                    }
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {

                }
            });

            dismiss();
        });

        // Help is shown on the edit activity behind this dialog, which is then dismissed.
        rl_helper.click(v -> {
            getExcelSmartEditActivity().showHelp(false);

            dismiss();
        });

        // Opens the article screen with the fixed id "3263", passed as a string, then dismisses.
        rl_xiaobai.click(v -> {
            ArticleDetailActivity.open(appContext, "3263");

            dismiss();
        });
    }

    /**
     * Converts the current workbook to PDF and passes each result to
     * PdfPrintPresenter.handleResult together with isPrint and the workbook name. A loading
     * indicator is opened before either request. This method never closes it, so that is left to
     * the result handling.
     */
    void toPDF(boolean isPrint) {
        CloudSpreadManager spreadManager = CloudSpreadManager.create(appContext);

        PdfPrintPresenter presenter = PdfPrintPresenter.create(appContext);
        WorkBookHistory file = smartExcelManager.getSmartWorkBookInfo();

        // A null workbook info ends here with an alert; no request is sent and no loading
        // indicator is opened.
        if (file != null) {
            // Cloud files are converted by name, local files by path and type
            if (smartExcelManager.isCloud()) {
                appContext.openLoading();
                spreadManager.toPdf(file.getCloudName(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult r) {
                        presenter.handleResult(r, isPrint, file.getName());
                    }
                });
            } else {
                String path = file.getPath();
                String type = file.getType();

                appContext.openLoading();
                CloudSpreadManager.create(appContext).convertToPdf(path, type, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult r) {
                        presenter.handleResult(r, isPrint, file.getName());
                    }
                });
            }
        } else {
            appContext.alert("文件获取失败！");
        }
    }
}
