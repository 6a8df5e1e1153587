/*
 * Lets the user pick the border line style that later border actions use. Each option dismisses
 * this dialog, stores the style in the cell manager, and opens a new border-action dialog. That
 * new dialog's onCreate reads the stored style, so its icon matches the choice.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.ViewElement;

public class ExcelSmartCellBorderStyleActionDialog extends ExcelSmartActionDialog {
    public ExcelSmartCellBorderStyleActionDialog(AppContext appContext) {
        super(appContext);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_border_style_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tapping the title returns to a fresh border-action dialog without changing the style.
        setTitle("设置边框样式", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement titleBar) {
                showBorderActionDialog();
            }
        });

        // The style is stored before the border dialog is created, because that dialog reads
        // getLastBorderStyle while it is being built.
        rl_action_border_style_thin.click((it) -> {
            dismiss();

            smartExcelManager.getCellManager().setThinBorder();

            showBorderActionDialog();
        });


        rl_action_border_style_dashed.click((it) -> {
            dismiss();

            smartExcelManager.getCellManager().setDashedBorder();
            showBorderActionDialog();
        });

    }


    /**
     * A new instance is created each time, so its preview reflects the cell manager's current
     * colour and style.
     */
    private void showBorderActionDialog() {
        ExcelSmartCellBorderActionDialog dialog = new ExcelSmartCellBorderActionDialog(appContext);
        dialog.show();
    }

    Element rl_action_border_style_thin;
    Element rl_action_border_style_dashed;
}
