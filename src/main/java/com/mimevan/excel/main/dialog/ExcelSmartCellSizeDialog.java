/*
 * Lets the user set a row height and a column width for the selected cells. onCreate fills both
 * inputs from the single selected cell model, focuses the row height field and raises the
 * keyboard. The finish button parses both values and passes them, with all selected cell models,
 * to setCellSize. dismiss is overridden to hide the keyboard first.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.common.smarttable.SmartTableCellModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class ExcelSmartCellSizeDialog extends ExcelSmartActionDialog {
    @MQBindElement(R.id.et_row_height)
    ProElement et_row_height;
    @MQBindElement(R.id.et_column_width)
    ProElement et_column_width;
    @MQBindElement(R.id.ll_cell_size_box)
    ProElement ll_cell_size_box;
    @MQBindElement(R.id.tv_finish)
    ProElement tv_finish;

    public ExcelSmartCellSizeDialog(MQManager query) {
        super(query);
    }

    @Override
    public void dismiss() {
        $.inputHide(ll_cell_size_box);
        super.dismiss();
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("调整大小", new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                showShareCellActionDialog($);
            }
        });

        final SmartTableCellModel smartTableCellModel = smartExcelManager.getSelectCellModel();

        // The height is filled from getRealHeight, but the width comes from getWidth. Both are
        // formatted with the #.00 pattern.
        et_row_height.text($.util().str().parse(smartTableCellModel.getRealHeight(), "#.00"));
        et_column_width.text($.util().str().parse(smartTableCellModel.getWidth(), "#.00"));
        et_row_height.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_row_height.toView(EditText.class).setSingleLine();
        et_column_width.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_column_width.toView(EditText.class).setSingleLine();

        // Focus is requested at once, but showing the keyboard is posted so that it runs after the
        // view is attached.
        et_row_height.toView().requestFocus();
        et_row_height.toView().post(new Runnable() {
            @Override
            public void run() {
                $.inputShow(et_row_height);
            }
        });

        tv_finish.click(element -> {
            try {
                // Float.parseFloat throws on empty or non-numeric text, which reaches the catch
                // and shows the size-format toast without closing. No range check is applied here,
                // so zero or negative values are passed on.
                float rowHeight = Float.parseFloat(et_row_height.text());
                float columnWidth = Float.parseFloat(et_column_width.text());

                // setCellSize takes width before height, which is the reverse of the order in
                // which the values are read above.
                smartExcelManager.getCellManager().setCellSize(smartExcelManager.getSelectCellModels(), columnWidth, rowHeight, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        updateNeedSaveAnDo();
                    }
                });

                dismiss();
            } catch (Exception ex) {
                $.toast("尺寸格式不正确");
            }
        });
    }
}
