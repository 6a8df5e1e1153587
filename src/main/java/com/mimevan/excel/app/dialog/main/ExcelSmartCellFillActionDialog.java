/*
 * Collects the options for filling the selected cells with a series, then runs the fill. Two
 * action sheets, each built on first use, change fillCellType and isFillFormat and update the
 * matching labels. While a sheet is open this dialog is dismissed, and any choice or cancel shows
 * it again with its fields unchanged. The finish button hides the dialog and reads a step from the
 * value field. It then passes the selection, mode, format flag and step to the cell manager and
 * refreshes the buttons when the callback returns.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import excel.util.ExcelSheetUtils;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.manager.base.ApiResult;

import max.main.AppContext;
import max.main.ViewElement;

import max.main.android.dialog.AlertDialogBuilder;

import callback.ResultCallback;

public class ExcelSmartCellFillActionDialog extends ExcelSmartActionDialog {

    Element rl_action_cell_fill_type;
    Element tv_cell_fill_type;
    Element rl_action_cell_fill_val;
    Element et_cell_fill_val;
    Element tv_cell_fill_val_type;
    Element tv_finish;
    Element rl_action_cell_fill_format;
    Element tv_cell_fill_format;

    AlertDialogBuilder typeActionSheetDialog;
    AlertDialogBuilder formatActionSheetDialog;

    /**
     * True fills values and styles, false fills values only. Only the format sheet changes it, and
     * it is passed straight to fillSeries.
     */
    boolean isFillFormat = true;
    // 1: arithmetic sequence, 2: geometric sequence, 0: same content
    int fillCellType = 1;

    public ExcelSmartCellFillActionDialog(AppContext appContext) {
        super(appContext);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_fill_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("数据填充", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement e) {
                ExcelSmartActionDialog.showShareCellActionDialog(appContext);
            }
        });

        // A single line with a Done action keeps the step input on one line instead of letting
        // Enter add a newline.
        et_cell_fill_val.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_cell_fill_val.toView(EditText.class).setSingleLine();

        rl_action_cell_fill_type.click(event -> {
            // The sheet is built on the first tap and reused afterwards, so its listeners stay
            // tied to this dialog instance.
            if(typeActionSheetDialog == null) {
                typeActionSheetDialog = AlertDialogBuilder.create(appContext)
                        .addItem("等差序列", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fillCellType = 1;
                                // Arithmetic and geometric modes show the value row and relabel
                                // it. Same-content mode hides the row, though the finish handler
                                // still reads the field.
                                rl_action_cell_fill_val.visible(View.VISIBLE);
                                typeActionSheetDialog.dismiss();
                                tv_cell_fill_type.text("等差序列");
                                tv_cell_fill_val_type.text("等差值");
                                // Re-shows this dialog, which was dismissed when the sheet opened.
                                show();
                            }
                        }).addItem("等比序列", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fillCellType = 2;
                                rl_action_cell_fill_val.visible(View.VISIBLE);
                                typeActionSheetDialog.dismiss();
                                tv_cell_fill_type.text("等比序列");
                                tv_cell_fill_val_type.text("等比值");
                                show();
                            }
                        }).addItem("内容相同", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fillCellType = 0;
                                rl_action_cell_fill_val.visible(View.GONE);
                                typeActionSheetDialog.dismiss();
                                tv_cell_fill_type.text("内容相同");
                                show();
                            }
                        })
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling leaves the mode unchanged and only returns to this
                                // dialog.
                                show();
                                typeActionSheetDialog.dismiss();
                            }
                        }).build();
            }

            // This dialog is hidden while the sheet is up rather than left open beneath it.
            typeActionSheetDialog.show();
            dismiss();
        });


        rl_action_cell_fill_format.click(event -> {
            if(formatActionSheetDialog == null) {
                formatActionSheetDialog = AlertDialogBuilder.create(appContext)
                        .addItem("填充值和样式", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The label and the flag are set together, so the text the user
                                // sees matches what fillSeries receives.
                                tv_cell_fill_format.text("填充值和样式");
                                isFillFormat = true;
                                formatActionSheetDialog.dismiss();
                                show();
                            }
                        }).addItem("仅填充值", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_cell_fill_format.text("仅填充值");
                                isFillFormat = false;
                                formatActionSheetDialog.dismiss();
                                show();
                            }
                        }).setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                show();
                                formatActionSheetDialog.dismiss();
                            }
                        }).build();
            }

            formatActionSheetDialog.show();
            dismiss();
        });


        tv_finish.click(e -> {
            // The dialog closes before the fill starts; progress shows through the app-wide
            // loading indicator instead.
            this.dismiss();

            String val = et_cell_fill_val.text();
            // The step defaults to 1 and changes only when isNumeric accepts the text. For
            // example, "2.5" gives a step of 2.5, while text that isNumeric rejects keeps 1, so a
            // geometric fill would then multiply by 1.
            double step = 1;

            if(ExcelSheetUtils.isNumeric(val)) {
                step = Double.parseDouble(val);
            }

            appContext.openLoading();
            // Fills the cells selected at the moment of the tap, with the mode 0, 1 or 2 as last
            // set by the type sheet.
            smartExcelManager.getCellManager().fillSeries(smartExcelManager.getSelectCellModels(), fillCellType, isFillFormat, step, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // updateNeedSaveAnDo and updateBtn run whatever the result, and loading is
                    // closed even when the fill reports failure.
                    updateNeedSaveAnDo();
                    updateBtn();
                    appContext.closeLoading();
                }
            });
        });

    }
}
