/*
 * Offers number format choices for the selected cells and applies the chosen one through the cell
 * manager. Five options apply a fixed format at once: general through setGeneralFormat, and text,
 * date, time and date-time through setFormat with a fixed pattern. The number and money options
 * instead build a second picker sheet whose items apply a format computed from the item's
 * position; this dialog then closes while the sheet stays on screen. Every apply opens a loading
 * indicator, and its result callback closes it and calls updateNeedSaveAnDo.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.manager.base.ApiResult;

import max.main.AppContext;
import max.main.ViewElement;

import max.main.android.dialog.AlertDialogBuilder;
import callback.ResultCallback;

public class ExcelSmartCellNumberFormatDialog extends ExcelSmartActionDialog {

    Element rl_action_number_format_normal;
    Element rl_action_number_format_number;
    Element rl_action_number_format_text;
    Element rl_action_number_format_money;
    Element rl_action_number_format_date;
    Element rl_action_number_format_time;
    Element rl_action_number_format_datetime;
    /**
     * Holds the most recently built picker sheet. The sheet's cancel and item listeners read this
     * field when clicked, which happens after it has been assigned. The number and money options
     * overwrite it each time they build a sheet.
     */
    AlertDialogBuilder actionSheetDialog;

    public ExcelSmartCellNumberFormatDialog(AppContext appContext) {
        super(appContext);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_number_format;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("数字格式", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement v) {
                showShareCellActionDialog(appContext);
            }
        });
        rl_action_number_format_normal.click((event) -> {
            appContext.openLoading();
            smartExcelManager.getCellManager().setGeneralFormat(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    appContext.closeLoading();
                    updateNeedSaveAnDo();
                }
            });
            // The dialog closes right after setGeneralFormat is called, and the loading indicator
            // stays up until the callback closes it.
            this.dismiss();
        });

        rl_action_number_format_number.click((event) -> {
            // An item's position in this array is the decimal count used by its listener, from 0
            // to 10.
            String[] items = new String[]{"0位小数","1位小数","2位小数","3位小数","4位小数","5位小数","6位小数","7位小数","8位小数","9位小数","10位小数"};
            AlertDialogBuilder.Builder builder = AlertDialogBuilder.create(appContext);
            builder.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the sheet; no format is applied.
                    actionSheetDialog.dismiss();
                }
            });

            int i = 0;
            for(int j=0;j<items.length;j++) {
                // index copies the counter into an effectively final local, so each listener keeps
                // its own position; i advances in step with j.
                int index = i;
                builder.addItem(items[j], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appContext.openLoading();
                        // Format with "index" decimal places
                        String formatString = "0";
                        // For example, index 3 gives "0." followed by three zeros, "0.000", while
                        // index 0 keeps the plain integer pattern "0".
                        if (index != 0) {
                            formatString = "0.";
                            for (int l = 0; l < index; l++) {
                                formatString += "0";
                            }
                        }
                        smartExcelManager.getCellManager().setFormat(smartExcelManager.getSelectCellModels(), formatString, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                appContext.closeLoading();
                                updateNeedSaveAnDo();
                            }
                        });
                        // The sheet closes at once, while the format call may still be running
                        // behind the loading indicator.
                        actionSheetDialog.dismiss();
                    }
                });
                i++;

            }

            actionSheetDialog = builder.build();
            actionSheetDialog.show();

            // This dialog is dismissed after the sheet is shown, which leaves the sheet's
            // listeners to carry out the choice.
            dismiss();
        });

        rl_action_number_format_text.click((event) -> {
            appContext.openLoading();
            // The word "Text" goes through the same setFormat path as the date and time patterns
            // below.
            smartExcelManager.getCellManager().setFormat(smartExcelManager.getSelectCellModels(), "Text", new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    appContext.closeLoading();
                    updateNeedSaveAnDo();
                }
            });
            this.dismiss();
        });

        rl_action_number_format_money.click((event) -> {
            String[] items = new String[]{"人民币，不保留小数","人民币，保留1位小数","人民币，保留2位小数","美元，不保留小数","美元，保留1位小数","美元，保留2位小数"};
            AlertDialogBuilder.Builder builder = AlertDialogBuilder.create(appContext);
            builder.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionSheetDialog.dismiss();
                }
            });

            int i = 0;
            for(int j=0;j<items.length;j++) {
                int index = i;
                builder.addItem(items[j], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appContext.openLoading();
                        // Items 0-2 are yuan, items 3-5 are dollars
                        String char2 = "¥";
                        if (index > 2) {
                            char2 = "$";
                        }
                        String formatString = "0";
                        // The decimal count is the position modulo three. Index 4 picks "$" above
                        // and "0.0" here, and index 2 gives "¥" with "0.00". Every index from 0 to
                        // 5 hits one branch, so the initial "0" is always replaced.
                        if (index == 0 || index == 3) {
                            formatString = "0";
                        } else if (index == 1 || index == 4) {
                            formatString = "0.0";
                        } else if (index == 2 || index == 5) {
                            formatString = "0.00";
                        }
                        // The currency symbol and the numeric pattern are passed to
                        // setCurrencyFormat as separate arguments.
                        smartExcelManager.getCellManager().setCurrencyFormat(smartExcelManager.getSelectCellModels(), char2, formatString, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                appContext.closeLoading();
                                updateNeedSaveAnDo();
                            }
                        });
                        actionSheetDialog.dismiss();
                    }
                });
                i++;

            }

            actionSheetDialog = builder.build();
            actionSheetDialog.show();

            dismiss();
        });

        rl_action_number_format_date.click((event) -> {
            appContext.openLoading();
            // This pattern and the two below are passed unchanged to setFormat; the date-time
            // pattern is the date pattern and the time pattern joined by a space.
            smartExcelManager.getCellManager().setFormat(smartExcelManager.getSelectCellModels(), "yyyy/m/d", new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    appContext.closeLoading();
                    updateNeedSaveAnDo();
                }
            });
            this.dismiss();
        });

        rl_action_number_format_time.click((event) -> {
            appContext.openLoading();
            smartExcelManager.getCellManager().setFormat(smartExcelManager.getSelectCellModels(), "h:mm:ss", new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    appContext.closeLoading();
                    updateNeedSaveAnDo();
                }
            });
            this.dismiss();
        });

        rl_action_number_format_datetime.click((event) -> {
            appContext.openLoading();
            smartExcelManager.getCellManager().setFormat(smartExcelManager.getSelectCellModels(), "yyyy/m/d h:mm:ss", new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    appContext.closeLoading();
                    updateNeedSaveAnDo();
                }
            });
            this.dismiss();
        });

    }
}
