/*
 * Shows the new-spreadsheet screen: a CategoryListFragment placed in fl_main, with a custom
 * header. The header's filter box is bound through UiManager, and each of its two buttons logs a
 * statistics event. One button then opens ExcelSmartEditActivity and the other calls
 * browseExcelFiles.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.main.fragment.CategoryListFragment;
import com.mimevan.excel.manager.ui.UiManager;

import m.query.main.MQElement;
import m.query.main.MQManager;

public class ExcelSmartCreateActivity extends BaseMainActivity {

    public static void open(MQManager $) {
        Intent intent = new Intent($.getContext(), ExcelSmartCreateActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this activity to the front instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected void onInit() {

        showNavBar("新建表格", true);

        CategoryListFragment categoryListFragment = CategoryListFragment.instance(Integer.parseInt("162"), true);
        categoryListFragment.setHideHits(true);

        categoryListFragment.setCustomerHeaderLayout(R.layout.view_excel_smart_create_header);
        // The header is wired in this callback because its buttons and filter box live in the view
        // the fragment hands over, not in this activity's own layout.
        categoryListFragment.setOnSetCustomerHeaderViewListener(new CategoryListFragment.OnSetCustomerHeaderViewListener() {
            @Override
            public void onSetCustomerHeaderView(View view) {

                MQElement ll_filter_box = $.element(view).find(R.id.ll_filter_box);

                UiManager.bindFilterBox($, categoryListFragment, ll_filter_box);

                MQElement btn_open = $.element(view).find(R.id.btn_open);
                MQElement btn_create_new = $.element(view).find(R.id.btn_create_new);

                // Both buttons log their statistics event before navigating.
                btn_create_new.click(v->{
                    AppServices.of($).getStatistics().logEvent("4000", "点击新建表格");
                    ExcelSmartEditActivity.open($);
                });

                btn_open.click(v->{
                    AppServices.of($).getStatistics().logEvent("4001", "点击本地表格");
                    browseExcelFiles();
                });

            }
        });

        $.replaceFragment(R.id.fl_main, categoryListFragment);

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_smart_create;
    }

}
