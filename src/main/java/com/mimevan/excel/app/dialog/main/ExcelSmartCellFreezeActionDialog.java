/*
 * Offers freezing the first row, the first column, or the rows or columns at the selection, plus
 * cancelling an existing freeze. Each option calls the matching cell manager method and then
 * dismisses the dialog. The title leads back to the shared cell action dialog.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.ViewElement;
import max.main.AppContext;

public class ExcelSmartCellFreezeActionDialog extends ExcelSmartActionDialog {
    Element rl_action_freeze_first_row;
    Element rl_action_freeze_first_column;
    Element rl_action_freeze_select_row;
    Element rl_action_freeze_select_column;
    Element rl_action_freeze_calcel;

    public ExcelSmartCellFreezeActionDialog(AppContext appContext) {
        super(appContext);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_freeze;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("冻结窗格", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement e) {
                ExcelSmartActionDialog.showShareCellActionDialog(appContext);
            }
        });

        // The cancel option shows only if the sheet is frozen when onCreate runs. The check is not
        // repeated while the dialog stays open.
        rl_action_freeze_calcel.visible(smartExcelManager.getCellManager().isFrozen() ? View.VISIBLE : View.GONE);

        rl_action_freeze_calcel.click(event -> {
            // Each option runs its manager call before dismissing, so the dialog closes right
            // after the action is requested.
            smartExcelManager.getCellManager().cancelFreeze();
            dismiss();
        });

        rl_action_freeze_first_row.click(event -> {
            smartExcelManager.getCellManager().freezeFirstRow();
            dismiss();
        });

        rl_action_freeze_first_column.click(event -> {
            smartExcelManager.getCellManager().freezeFirstColumn();
            dismiss();
        });

        rl_action_freeze_select_row.click(event -> {
            smartExcelManager.getCellManager().freezeSelectRow();
            dismiss();
        });

        rl_action_freeze_select_column.click(event -> {
            smartExcelManager.getCellManager().freezeSelectColumn();
            dismiss();
        });

    }
}
