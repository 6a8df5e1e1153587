/*
 * Lets the user pick a font size from a fixed list and applies it to the currently selected cells.
 * The size passed to the constructor only marks and scrolls to the current choice. A tap sends the
 * chosen size to the cell manager and closes the dialog without waiting for the result.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.adapter.main.FontSizeAdapter;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

import callback.ResultCallback;

public class ExcelSmartSelectFontSizeDialog extends ExcelSmartActionDialog {

    Element rv_fontsizes;

    /**
     * 23 ascending sizes from 8 to 96; the list is shown in this order.
     */
    int[] fontSizes = new int[] { 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 32, 36, 40, 44, 48, 54, 60, 66, 72, 80, 88, 96 };
    int fontSize;

    FontSizeAdapter fontSizeAdapter;
    public ExcelSmartSelectFontSizeDialog(AppContext $, int aFontSize) {
        super($);

        fontSize = aFontSize;
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_select_fontsize;
    }

    @Override
    protected void onCreate(Bundle $) {
        super.onCreate($);

        setCancelable(true);

        setTitle("设置字体大小");

        fontSizeAdapter = new FontSizeAdapter(appContext);

        List<Integer> fontSizeList = new ArrayList<>();

        // The loop variable shadows the field fontSize, so setSelectFontSize below still reads the
        // constructor's value.
        for (int fontSize: fontSizes) {
            fontSizeList.add(fontSize);
        }

        fontSizeAdapter.setDataSource(fontSizeList);
        fontSizeAdapter.setSelectFontSize(fontSize);

        rv_fontsizes.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        rv_fontsizes.toRecycleView().setAdapter(fontSizeAdapter);
        // The scroll target is whatever position the adapter reports for the selected size, so the
        // data source and the selection must be set first.
        rv_fontsizes.toRecycleView().scrollToPosition(fontSizeAdapter.getSelectPosition());

        fontSizeAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(int position, Integer item) {
                // updateDoAndSave on SpreadEditActivity runs only in the callback, after this
                // dialog has already been dismissed.
                smartExcelManager.getCellManager().setFontSize(smartExcelManager.getSelectCellModels(), item, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult r) {
                        appContext.getActivity(SpreadEditActivity.class).updateDoAndSave();
                    }
                });

                dismiss();
            }
        });
    }
}
