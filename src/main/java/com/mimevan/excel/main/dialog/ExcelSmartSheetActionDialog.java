/*
 * Offers actions on one sheet of the open workbook, chosen by index. The row bound as
 * rl_action_saveas opens a rename dialog; the two move rows shift the sheet one place; the last
 * row deletes it. onCreate first checks that the sheet exists and closes the dialog if it does
 * not. Each move row is shown and wired only when smartExcelManager allows that move. Every action
 * changes the workbook through smartExcelManager. The helper methods then tell the host, if it is
 * an ExcelSmartEditActivity, to reselect, reload or refresh. sheetPosition is moved so that it
 * follows the sheet that is shown afterwards.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ExcelSmartEditActivity;
import com.mimevan.excel.manager.ui.SmartExcelManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class ExcelSmartSheetActionDialog extends ExcelSmartActionDialog {
    /**
     * Index of the target sheet. Click handlers read it when they run, not when they are created,
     * and the move and delete paths rewrite it.
     */
    private int sheetPosition;

    public ExcelSmartSheetActionDialog(MQManager mq, int sheetPosition) {
        super(mq);

        this.sheetPosition = sheetPosition;
    }

    @MQBindElement(R.id.rl_action_saveas)
    ProElement rl_action_saveas;

    @MQBindElement(R.id.rl_action_sheet_move_hou)
    ProElement rl_action_sheet_move_hou;

    @MQBindElement(R.id.rl_action_sheet_move_qian)
    ProElement rl_action_sheet_move_qian;

    @MQBindElement(R.id.rl_delete)
    ProElement rl_delete;

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_sheet_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);

        // A stale index ends setup here, before any handler is attached or any row is hidden.
        if (smartExcelManager.getSheetModel(sheetPosition) == null) {
            $.toast("工作表不存在");
            dismiss();
            return;
        }

        setTitle("工作表操作");

        // The current name is copied into a RenameDialog and this dialog closes; the rename
        // listener runs later, after this dialog is gone.
        rl_action_saveas.click(view -> {
            RenameDialog renameDialog = new RenameDialog($);
            renameDialog.setName(smartExcelManager.getSheetModel(sheetPosition).getName());
            renameDialog.setOnResultListener(new RenameDialog.OnResultListener() {
                @Override
                public void onResult(String name) {

                    // An unchanged name returns without renaming and without calling updateUI.
                    if (name.equals(smartExcelManager.getSheetModel(sheetPosition).getName())) {
                        return;
                    }

                    // A blank name is rejected with a toast, and renameSheet is never called.
                    if ($.util().str().isBlank(name)) {
                        $.toast("请输入正确的名字");
                    }
                    else {
                        try {
                            // Failure arrives two ways: a false return gives a generic toast, and
                            // a SheetRenameException shows its own message.
                            if (smartExcelManager.renameSheet(sheetPosition, name)) {
                                updateUI();
                            }
                            else {
                                $.toast("重命名失败");
                            }
                        }
                        catch (SmartExcelManager.SheetRenameException sre) {
                            $.toast(sre.getMessage());
                        }
                    }
                }
            });
            renameDialog.show();

            dismiss();
        });

        // When the move is not allowed, the row gets no handler and is set to GONE.
        if (smartExcelManager.allowMoveFrontSheet(sheetPosition)) {
            rl_action_sheet_move_qian.click(view -> {
                if (smartExcelManager.moveFrontSheet(sheetPosition)) {
                    // After a move toward the front the sheet sits one index lower, e.g. 2 becomes
                    // 1, so the selection follows it.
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
                    // Moving back raises the index by one, e.g. 1 becomes 2.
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

        // The dialog closes before the checks run. Deletion is offered only while the workbook has
        // more than one sheet; otherwise an alert is shown.
        rl_delete.click(view -> {
            dismiss();

            if (smartExcelManager.getWorkBook().getNumberOfSheets() > 1) {
                $.confirm("工作表删除后无法恢复，确定要删除吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        if (smartExcelManager.deleteSheet(sheetPosition)) {

                            // The sheet before the deleted one is shown. Deleting index 3 shows 2,
                            // while deleting index 0 keeps 0, which is now the old second sheet.
                            int showPosition =  sheetPosition;

                            if (sheetPosition > 0) {
                                showPosition = sheetPosition - 1;
                            }

                            // The new sheet's content is loaded first, then the selection and the
                            // refresh are applied.
                            updateSheetContent(showPosition);

                            updateSelectSheetIndex(showPosition);

                            updateUI();
                        }
                    }
                }, new MQAlert.MQOnClickListener() {
                    // Cancelling the confirmation does nothing, because the dialog is already
                    // dismissed.
                    @Override
                    public void onClick() {

                    }
                });
            }
            else {
                $.alert("至少要保留一张工作表");
            }
        });
    }

    /**
     * Only the field changes here. Visibility of the move rows was decided in onCreate and is not
     * recomputed.
     */
    public void setSheetPosition(int sheetPosition) {
        this.sheetPosition = sheetPosition;
    }

    /**
     * Stores the index and passes it to the edit activity; for any other host, only the field
     * changes.
     */
    void updateSelectSheetIndex(int index) {
        sheetPosition = index;

        if ($.getActivity() instanceof ExcelSmartEditActivity) {
            $.getActivity(ExcelSmartEditActivity.class).setSelectSheetIndex(sheetPosition);
        }
    }

    void updateSheetContent(int sheetPosition) {
        if ($.getActivity() instanceof ExcelSmartEditActivity) {
            $.getActivity(ExcelSmartEditActivity.class).loadSheetContent(sheetPosition);
        }
    }

    /**
     * Calls updateNeedSave and then updateSheet on the edit activity. Nothing happens for other
     * hosts.
     */
    void updateUI() {
        if ($.getActivity() instanceof ExcelSmartEditActivity) {
            $.getActivity(ExcelSmartEditActivity.class).updateNeedSave();
            $.getActivity(ExcelSmartEditActivity.class).updateSheet();
        }
    }
}
