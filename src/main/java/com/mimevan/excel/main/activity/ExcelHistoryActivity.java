/*
 * Lists recently opened files through an ExcelHistoryFragment placed in fl_main, with a nav bar
 * button that drives the fragment's adapter. The first tap on the button turns on edit mode; while
 * edit mode is on, each tap toggles between checking all entries and clearing every check. With no
 * entries, a toast is shown and nothing changes.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.fragment.ExcelHistoryFragment;

import m.query.main.MQElement;
import m.query.main.MQManager;

public class ExcelHistoryActivity extends BaseMainActivity {

    public static void open(MQManager $) {
        BaseMainActivity main = $.getActivity(BaseMainActivity.class);
        main.startActivityAnimate(ExcelHistoryActivity.class);
    }

    ExcelHistoryFragment fragment;

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_history;
    }

    @Override
    protected void onInit() {
        showNavBar("最近打开的文件", true);

        getNavBar().setRightText("编辑");
        // The listener reads fragment only when clicked, so it relies on the assignment further
        // down in onInit having run by then.
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement query) {
                if (fragment.getExcelHistoryAdapter().getDataSize() == 0) {
                    $.toast("暂无文档可编辑");
                    return;
                }

                // In edit mode the button flips between checking everything and clearing every
                // check, e.g. with three of three entries checked a tap clears them all.
                if (fragment.getExcelHistoryAdapter().isEditMode()) {
                    if (fragment.getExcelHistoryAdapter().isCheckedAll()) {
                        fragment.getExcelHistoryAdapter().clearChecked();
                    } else {
                        fragment.getExcelHistoryAdapter().checkedAll();
                    }
                } else {
                    fragment.getExcelHistoryAdapter().setEditMode(true);
                }
            }
        });

        fragment = new ExcelHistoryFragment();

        $.replaceFragment(R.id.fl_main, fragment);
    }

}
