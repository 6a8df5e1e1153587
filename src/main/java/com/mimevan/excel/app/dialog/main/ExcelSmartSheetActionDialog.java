/*
 * Shows a cancelable action sheet for one sheet of the workbook held by smartExcelManager, with
 * rename, two move actions and delete. Each action calls smartExcelManager. On success it moves
 * the dialog's index with updateSelectSheetIndex and pushes the change to the hosting
 * SpreadEditActivity through updateSheetContent and updateUI. When the host is any other activity,
 * those helpers do nothing. sheetPosition is the shared state: the constructor or setSheetPosition
 * sets it, and every click handler reads it when it fires.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.manager.main.ui.SmartExcelManager;

import max.main.AppContext;

import max.main.android.dialog.DialogHelper;

public class ExcelSmartSheetActionDialog extends ExcelSmartActionDialog {

    Element rl_action_saveas;
    Element rl_action_sheet_move_hou;
    Element rl_action_sheet_move_qian;
    Element rl_delete;

    /**
     * Index of the sheet the actions apply to. It is read at click time, not captured at creation,
     * so a later setSheetPosition changes which sheet a click affects.
     */
    private int sheetPosition;

    public ExcelSmartSheetActionDialog(AppContext appContext, int sheetPosition) {
        super(appContext);
        this.sheetPosition = sheetPosition;
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_sheet_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);

        // If no sheet exists at sheetPosition, a toast is shown and the dialog closes before any
        // click listener is attached.
        if (smartExcelManager.getSheetModel(sheetPosition) == null) {
            appContext.toast("工作表不存在");
            dismiss();
            return;
        }

        setTitle("工作表操作");

        // The rename dialog is shown and this one dismissed at once. The result callback still
        // reaches smartExcelManager and sheetPosition through this dialog instance.
        rl_action_saveas.click(view -> {
            RenameDialog renameDialog = new RenameDialog(appContext);
            renameDialog.setName(smartExcelManager.getSheetModel(sheetPosition).getName());
            renameDialog.setOnResultListener(new RenameDialog.OnResultListener() {
                @Override
                public void onResult(String newSheetName) {
                    // An unchanged name returns before the manager is called, so updateUI is not
                    // run and nothing is flagged as changed.
                    if (newSheetName.equals(smartExcelManager.getSheetModel(sheetPosition).getName())) {
                        return;
                    }
                    if (appContext.util().validator().isIllegal(newSheetName)) {
                        appContext.toast("请输入正确的名字");
                        return;
                    }
                    try {
                        // A false result gives a generic failure toast, while a
                        // SheetRenameException shows its own message instead.
                        if (smartExcelManager.renameSheet(sheetPosition, newSheetName)) {
                            updateUI();
                        }
                        else {
                            appContext.toast("重命名失败");
                        }
                    } catch (SmartExcelManager.SheetRenameException e) {
                        appContext.toast(e.getMessage());
                    }
                }
            });
            renameDialog.show();
            dismiss();
        });

        // Visibility and the click handler are decided once, in onCreate. allowMoveFrontSheet is
        // not asked again when the button is pressed.
        if (smartExcelManager.allowMoveFrontSheet(sheetPosition)) {
            rl_action_sheet_move_qian.click(view -> {
                if (smartExcelManager.moveFrontSheet(sheetPosition)) {
                    // After moveFrontSheet succeeds the selection follows to the lower index, e.g.
                    // position 3 becomes 2.
                    updateSelectSheetIndex(sheetPosition - 1);
                    updateUI();
                }
                dismiss();
            });
            rl_action_sheet_move_qian.visible(View.VISIBLE);
        }
        else {
            rl_action_sheet_move_qian.visible(View.GONE);
        }

        if (smartExcelManager.allowMoveBackSheet(sheetPosition)) {
            rl_action_sheet_move_hou.click(view -> {
                if (smartExcelManager.moveBackSheet(sheetPosition)) {
                    // Mirror of the other move: after moveBackSheet succeeds the selection goes to
                    // the next index, e.g. 3 becomes 4.
                    updateSelectSheetIndex(sheetPosition + 1);
                    updateUI();
                }
                dismiss();
            });
            rl_action_sheet_move_hou.visible(View.VISIBLE);
        }
        else {
            rl_action_sheet_move_hou.visible(View.GONE);
        }

        rl_delete.click(view -> {
            // This dialog closes before the confirmation appears, whether or not the delete is
            // confirmed.
            dismiss();

            // Deletion is refused while the workbook has only one sheet, so this path never takes
            // the sheet count to zero.
            if (smartExcelManager.getWorkBook().getNumberOfSheets() > 1) {
                appContext.confirm("工作表删除后无法恢复，确定要删除吗？", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {
                        if (smartExcelManager.deleteSheet(sheetPosition)) {
                            // The new selection is the sheet before the deleted one, or index 0
                            // when the first sheet was deleted. Deleting index 2 selects 1;
                            // deleting index 0 selects 0, which is now the former second sheet.
                            int newSelectIndex = sheetPosition;
                            if (sheetPosition > 0) {
                                newSelectIndex = sheetPosition - 1;
                            }
                            // Content for the new index is loaded before the selection changes and
                            // the sheet view refreshes.
                            updateSheetContent(newSelectIndex);
                            updateSelectSheetIndex(newSelectIndex);
                            updateUI();
                        }
                    }
                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
            else {
                appContext.alert("至少要保留一张工作表");
            }
        });
    }

    /**
     * Only replaces the index. The existence check and move-button visibility from onCreate are
     * not recomputed.
     */
    public void setSheetPosition(int sheetPosition) {
        this.sheetPosition = sheetPosition;
    }

    /**
     * The parameter shadows the field. The dialog's own index is updated first, so later actions
     * act on the moved sheet, and then it is forwarded to the host's setSelectSheetIndex.
     */
    void updateSelectSheetIndex(int sheetPosition) {
        this.sheetPosition = sheetPosition;
        if (appContext.getActivity() instanceof SpreadEditActivity) {
            appContext.getActivity(SpreadEditActivity.class).setSelectSheetIndex(this.sheetPosition);
        }
    }

    void updateSheetContent(int newSelectIndex) {
        if (appContext.getActivity() instanceof SpreadEditActivity) {
            appContext.getActivity(SpreadEditActivity.class).loadSheetContent(newSelectIndex);
        }
    }

    /**
     * Calls updateNeedSave and then updateSheet on the host, only when the host is a
     * SpreadEditActivity.
     */
    void updateUI() {
        if (appContext.getActivity() instanceof SpreadEditActivity) {
            appContext.getActivity(SpreadEditActivity.class).updateNeedSave();
            appContext.getActivity(SpreadEditActivity.class).updateSheet();
        }
    }
}
