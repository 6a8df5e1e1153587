/*
 * Shows recently opened files in an ExcelSmartHistoryFragment and uses the nav bar's right text as
 * a three-way edit control. With no entries it only shows a toast. Outside edit mode it turns edit
 * mode on. Inside edit mode it switches between checking all entries and clearing the checks.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.fragment.ExcelSmartHistoryFragment;

import m.query.main.MQElement;
import m.query.main.MQManager;

public class ExcelSmartHistoryActivity extends BaseMainActivity {

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSmartHistoryActivity.class);
    }

    ExcelSmartHistoryFragment fragment;

    public ExcelSmartHistoryActivity() {

    }

    @Override
    protected void onInit() {

        showNavBar("最近打开的文件", true);
        getNavBar().setRightText("编辑");
        // The listener reads fragment at click time; fragment is assigned later in this same
        // onInit, before any tap can arrive.
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                if(fragment.getExcelHistoryAdapter().getDataSize() == 0) {
                    $.toast("暂无文档可编辑");
                    return;
                }

                // In edit mode, the button clears the checks when isCheckedAll reports true and
                // otherwise checks every entry.
                if(fragment.getExcelHistoryAdapter().isEditMode()) {
                    if(fragment.getExcelHistoryAdapter().isCheckedAll()) {
                        fragment.getExcelHistoryAdapter().clearChecked();
                    }
                    else {
                        fragment.getExcelHistoryAdapter().checkedAll();
                    }
                }
                else {
                    fragment.getExcelHistoryAdapter().setEditMode(true);
                }

            }
        });

        fragment = new ExcelSmartHistoryFragment();

        $.replaceFragment(R.id.fl_main, fragment);

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_history;
    }

}
