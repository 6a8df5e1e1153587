/*
 * Lists preset font sizes and applies the tapped one to the currently selected cells. The
 * constructor stores the current size. onCreate builds the adapter from the preset array, marks
 * the current size as selected, attaches a vertical list layout and scrolls to the selected row,
 * then registers the click handler. A tap sends the chosen size and the selected cell models to
 * the cell manager; that call's callback asks the edit activity to update and save. The dialog
 * closes as soon as the request is made.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ExcelSmartEditActivity;
import com.mimevan.excel.main.adapter.FontSizeAdapter;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ExcelSmartSelectFontSizeDialog extends ExcelSmartActionDialog {
    public ExcelSmartSelectFontSizeDialog(MQManager mq, int fontSize) {
        super(mq);

        this.fontSize = fontSize;
    }

    @MQBindElement(R.id.rv_fontsizes)
    ProElement rv_fontsizes;

    FontSizeAdapter fontSizeAdapter;

    /**
     * 23 presets in ascending order, from 8 to 96; the list shows them in this order.
     */
    int[] fontSizes = new int[] {
            8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 32, 36, 40, 44, 48, 54, 60, 66, 72,
            80, 88, 96
    };

    int fontSize;

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_select_fontsize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);

        setTitle("设置字体大小");


        fontSizeAdapter = new FontSizeAdapter($);

        List<Integer> list = new ArrayList<>();

        // The ints are boxed into a List<Integer> because the adapter's data source is a list of
        // Integer.
        for (int fontSize: fontSizes) {
            list.add(fontSize);
        }

        fontSizeAdapter.setDataSource(list);

        // The selection is set before the adapter is attached, so getSelectPosition below already
        // reflects the current size.
        fontSizeAdapter.setSelectFontSize(fontSize);

        rv_fontsizes.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));

        rv_fontsizes.toRecycleView().setAdapter(fontSizeAdapter);

        // Scrolls so the current size's row is visible when the dialog opens.
        rv_fontsizes.toRecycleView().scrollToPosition(fontSizeAdapter.getSelectPosition());

        fontSizeAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(int position, Integer key) {
                smartExcelManager.getCellManager().setFontSize(smartExcelManager.getSelectCellModels(), key, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        // Runs for whatever result the cell manager reports, since onResult does
                        // not inspect it. The host is fetched as an ExcelSmartEditActivity.
                        $.getActivity(ExcelSmartEditActivity.class).updateDoAndSave();
                    }
                });

                // Closes right after the request is issued, without waiting for the callback.
                dismiss();
            }
        });
    }
}
