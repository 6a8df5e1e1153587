/*
 * Presents the cell-operations menu over a spreadsheet selection and wires each of its action rows
 * to a handler. onCreate reads the shared smartExcelManager for the selection, the copied cells
 * and the file type, and sets row visibility before it attaches the click listeners. Every handler
 * dismisses the menu, then opens a follow-up dialog, runs a cell-manager operation with a
 * ResultCallback, or opens the editor. Results flow back through updateUI, which refreshes the
 * hosting SpreadEditActivity, or through the inherited updateNeedSaveAnDo. Image insertion first
 * passes a config fetch, a VIP check and a first-use tutorial prompt before insertImage reaches
 * smartExcelManager.insterPicture.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppPrefs;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.main.ui.SmartExcelManager;
import com.mimevan.excel.model.prop.UserModel;

import app.excel.sheet.Cell2;
import app.account.AuthManager;
import model.AccountInfo;
import max.main.AppContext;
import max.main.android.dialog.DialogHelper;
import callback.ResultCallback;
import max.main.util.AsyncTaskRunner;

public class ExcelSmartCellActionDialog extends ExcelSmartActionDialog {

    public ExcelSmartCellActionDialog(AppContext context) {
        super(context);
    }

    /**
     * Supplies the layout resource for the action area. The rows wired in onCreate are the
     * rl_action_* views that ExcelSmartCellActionDialog$MBinder resolves by id.
     */
    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_action;
    }

    /**
     * These package-private fields stay null until ExcelSmartCellActionDialog$MBinder.bind fills
     * them, and its unBind nulls them again.
     */
    Element rl_action_copy;

    Element rl_action_cell_fill;

    Element rl_action_size;

    Element rl_action_paste_all;

    Element rl_action_paste_content;

    Element rl_action_paste_formual;

    Element rl_action_paste_style;

    Element rl_action_reset_size;

    Element rl_action_clear;

    Element rl_action_number_format;

    Element rl_action_edit;

    Element rl_action_merge;

    Element rl_action_split;

    Element rl_action_insert;

    Element rl_action_delete;

    Element rl_action_dong;

    Element rl_action_remove_img;

    Element rl_action_border;

    Element rl_action_autosum;

    Element rl_action_insert_img;

    Element rl_action_insert_set_selection;

    Element rl_action_functions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);

        setTitle("单元格操作");

        if(smartExcelManager.getFileType().toUpperCase().equals("XLSX")) {
            rl_action_insert.visible(View.VISIBLE);
            rl_action_delete.visible(View.VISIBLE);
        } else {
            rl_action_insert.visible(View.GONE);
            rl_action_delete.visible(View.GONE);
        }

        rl_action_insert.visible(View.VISIBLE);
        rl_action_delete.visible(View.VISIBLE);

        // Copy only stores the current selection in the cell manager. The four paste actions below
        // read it back and refuse to run while it is null.
        rl_action_copy.click(view -> {
            smartExcelManager.getCellManager().setCopiedCells(smartExcelManager.getSelectCellModels());
            appContext.toast("单元格已被复制");
            dismiss();
        });

        rl_action_cell_fill.click(view -> {
            new ExcelSmartCellFillActionDialog(appContext).show();
            dismiss();
        });

        rl_action_functions.click(view -> {
           new ExcelSmartCellFunctionTypeDialog(appContext).show();
           dismiss();
        });

        rl_action_number_format.click(view -> {
           new ExcelSmartCellNumberFormatDialog(appContext).show();
           dismiss();
        });

        // The menu is dismissed before the null check, so an empty clipboard closes the menu and
        // shows only a toast. The paste result is never inspected, and updateUI runs whether or
        // not the paste succeeded.
        rl_action_paste_all.click(view -> {
            dismiss();

            if(smartExcelManager.getCellManager().getCopiedCells() == null) {
                appContext.toast("没有要粘贴的内容");
                return;
            }

            smartExcelManager.getCellManager().pasteWithFormat(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {

                    updateUI();

                }
            });

        });

        rl_action_insert_set_selection.click(view -> {
            new ExcelSmartCellSelectionDialog(appContext).show();
            dismiss();
        });

        // The remove-image action is shown only when a selected cell holds a picture
        boolean hasImg = false;

        // Stops at the first selected cell that has an image. An empty selection leaves hasImg
        // false.
        for (Cell2 cellModel: smartExcelManager.getSelectCellModels()) {
            if(cellModel.getImage() != null) {
                hasImg = true;
                break;
            }
        }

        // The row is hidden first, so its final state depends only on hasImg and not on the
        // layout's default.
        rl_action_remove_img.visible(View.GONE);
        if(hasImg) {
            rl_action_remove_img.visible(View.VISIBLE);
        }

        // The stat event and the dismissal happen before any access check, so both occur even when
        // insertion is later refused.
        rl_action_insert_img.click(view -> {
            AppStatManager.create(appContext).recordEvent("10000", "在表格制作中使用插入图片");

            dismiss();

            AppManager appManager = AppManager.create(appContext);

            AuthManager userAuthManager = AuthManager.create(appContext);

            appManager.fetchConfig(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {

                    // A failed config fetch shows only an alert. On success the payload is read as
                    // AccountInfo, and the VIP check is skipped entirely when isFree is true.
                    if(result.isSuccess()) {
                        AccountInfo accountInfo = result.getDataAs(AccountInfo.class);
                        // Unless the feature is free, only VIP users may insert images
                        if(!accountInfo.isFree()) {
                            // With no logged-in account the click ends silently, without any
                            // prompt.
                            if(!userAuthManager.hasAuth()) return;
                            UserModel model = userAuthManager.getUser();
                            if (!model.isNvip() && !model.isVip()) {
                                // A user with neither isNvip nor isVip chooses between VipActivity
                                // and the tutorial article. insertImage is not reached on either
                                // path.
                                appContext.confirm("提示：", "本功能必须开通VIP后才可以使用，VIP永久免费使用所有功能，是否去开通？", "去开通VIP", "先学习下教程", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick() {
                                        VipActivity.open();
                                    }
                                }, new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick() {
                                        ArticleDetailActivity.open(appContext, "3499");
                                    }
                                });
                                return;
                            }
                        }

                        insertImage();
                    } else {
                        appContext.alert("App初始化失败！");
                    }
                }
            });


        });

        // XLS files are rejected here, after the menu is dismissed. For other files, removeImages
        // acts on the whole selection, and updateNeedSaveAnDo follows straight away with no
        // callback.
        rl_action_remove_img.click(view -> {
            dismiss();

            if(smartExcelManager.isXLS()) {
                appContext.alert("XLS表格暂不支持图片操作，攻城狮正在努力开发中，敬请期待！");
                return;
            }

            smartExcelManager.getCellManager().removeImages(smartExcelManager.getSelectCellModels());
            updateNeedSaveAnDo();

        });

        // Uses the same empty-clipboard guard and updateUI refresh as paste-all, with pasteValues
        // as the operation.
        rl_action_paste_content.click(view -> {
            dismiss();

            if(smartExcelManager.getCellManager().getCopiedCells() == null) {
                appContext.toast("没有要粘贴的内容");
                return;
            }

            smartExcelManager.getCellManager().pasteValues(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {

                    updateUI();

                }
            });

        });

        // Same guard and refresh again, with pasteFormulas as the operation.
        rl_action_paste_formual.click(view -> {
            dismiss();

            if(smartExcelManager.getCellManager().getCopiedCells() == null) {
                appContext.toast("没有要粘贴的内容");
                return;
            }

            smartExcelManager.getCellManager().pasteFormulas(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateUI();

                }
            });

        });

        // Same guard and refresh again, with pasteFormats as the operation.
        rl_action_paste_style.click(view -> {
            dismiss();

            if(smartExcelManager.getCellManager().getCopiedCells() == null) {
                appContext.toast("没有要粘贴的内容");
                return;
            }

            smartExcelManager.getCellManager().pasteFormats(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateUI();
                }
            });

        });


        // Clear, the rl_action_dong row, merge, size, insert, delete and border only open
        // follow-up dialogs built from appContext; this menu does no cell work for them.
        rl_action_clear.click(view -> {
            dismiss();
            new ExcelSmartCellClearActionDialog(appContext).show();
        });

        rl_action_dong.click(view -> {
            dismiss();
            new ExcelSmartCellFreezeActionDialog(appContext).show();
        });

        rl_action_merge.click(view -> {
            dismiss();

            new ExcelSmartCellMergeDialog(appContext).show();
        });

        rl_action_split.click(view -> {
            dismiss();

            // No cell list is passed to unmergeSelectedCells, unlike the other operations. The
            // callback refreshes through updateNeedSaveAnDo without looking at the result.
            smartExcelManager.getCellManager().unmergeSelectedCells(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });

            dismiss();
        });

        rl_action_size.click(view -> {
            dismiss();
            new ExcelSmartCellSizeDialog(appContext).show();
        });

        rl_action_reset_size.click(view -> {
            dismiss();

            // The result is ignored; updateNeedSaveAnDo runs once setDefaultSize reports back.
            smartExcelManager.getCellManager().setDefaultSize(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });

        });

        rl_action_edit.click(view -> {
            dismiss();

            // Opening the editor is deferred by 100 ms, so it runs after this click handler and
            // the dismiss call have returned rather than inside them.
            appContext.util().async().delay(100L, new AsyncTaskRunner.DataLoadCallback() {
                @Override
                public void onFinish() {
                    getExcelSmartEditActivity().openEditor();
                }
            });


        });

        rl_action_insert.click(view -> {
            dismiss();

            new ExcelSmartCellInsertActionDialog(appContext).show();
        });

        rl_action_delete.click(view -> {
            dismiss();

            new ExcelSmartCellDeleteActionDialog(appContext).show();
        });

        rl_action_border.click(view -> {
            dismiss();


            new ExcelSmartCellBorderActionDialog(appContext).show();
        });

        rl_action_autosum.click(view -> {
            dismiss();

            // On success the sum is already written, and only the save and undo state is
            // refreshed. On failure the editor opens on the first selected cell prefilled with
            // "=SUM()", which assumes the selection is not empty.
            smartExcelManager.getCellManager().sumCells(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        updateNeedSaveAnDo();
                    } else {
                        getExcelSmartEditActivity().openEditor(smartExcelManager.getSelectCellModels().get(0), "=SUM()", 5);
                    }
                }
            });

        });


    }

    /**
     * Called from the insert-image handler once access is granted, and from itself. Until AppPrefs
     * records a first use, it asks whether to read the tutorial first. "Read first" goes to
     * openInsertImageStudy and inserts nothing. "Use now" stores the flag and calls insertImage
     * again, which takes the insert branch provided that hasInsertedImage reflects the stored
     * flag.
     */
    void insertImage() {

        AppPrefs appPrefs = AppPrefs.create(appContext);

        if(appPrefs.hasInsertedImage()) {
            if(smartExcelManager.isXLS()) {
                appContext.alert("XLS表格暂不支持图片操作，攻城狮正在努力开发中，敬请期待！");
                return;
            }

            // Unlike removal, insertion targets the single cell from getSelectCellModel. A cell
            // that already holds an image is refused, not replaced.
            if(smartExcelManager.getSelectCellModel().getImage() != null) {
                appContext.alert("单元格已存在图片，请删除后再添加！");
                return;
            }

            smartExcelManager.insterPicture(smartExcelManager.getSelectCellModel(), new Runnable() {
                @Override
                public void run() {
                    updateUI();
                }
            });
        } else {
            appContext.confirm("提示：", "您是第一次使用插入图片功能，是否先去学习下教程？", "先看看教程", "立即使用", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {
                    openInsertImageStudy();
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {
                    appPrefs.setHasInsertedImage(true);
                    insertImage();
                }
            });
        }
    }

    /**
     * Opens the same tutorial article id as the VIP prompt's second button.
     */
    void openInsertImageStudy() {
        ArticleDetailActivity.open(appContext, "3499");
    }

    /**
     * Does nothing unless the current activity is a SpreadEditActivity. In that case it re-applies
     * style for the selected cells (passing false), then calls updateDo and updateNeedSave on that
     * activity.
     */
    void updateUI() {

        if(appContext.getActivity() instanceof SpreadEditActivity) {
            appContext.getActivity(SpreadEditActivity.class).updateStyle(smartExcelManager.getSelectCellModels(), false);
            appContext.getActivity(SpreadEditActivity.class).updateDo();
            appContext.getActivity(SpreadEditActivity.class).updateNeedSave();
        }
    }

}
