/*
 * Opens the screen for starting a new spreadsheet. A CategoryListFragment fills fl_main, and its
 * custom header holds a filter box that MubanFilterPresenter wires to that same fragment. The
 * header also carries buttons for a blank sheet, table recognition and local import. The header
 * views are looked up inside the fragment's header callback, from the header view it passes in.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.fragment.main.CategoryListFragment;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.main.ui.MubanFilterPresenter;
import com.mimevan.excel.manager.main.ui.RecognitionTableActivityHelper;

import app.account.AuthManager;
import max.main.AppContext;
import max.main.ViewElement;

public class SpreadCreateActivity extends AppBaseActivity {

    public static void open(AppContext max) {
        Intent intent = new Intent(max.getContext(), SpreadCreateActivity.class);
        // With REORDER_TO_FRONT, an instance already in the task is brought to the front instead
        // of a second one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }


    @Override
    protected void onInit() {
        showNavBar("新建表格", true);

        // Built with the value parsed from "162" and the flag true. Hits are hidden and the header
        // layout and listener are set before the fragment is placed.
        CategoryListFragment categoryListFragment = CategoryListFragment.instance(Integer.parseInt("162"), true);
        categoryListFragment.setHideHits(true);
        categoryListFragment.setCustomerHeaderLayout(R.layout.view_spread_create_header);
        categoryListFragment.setOnSetCustomerHeaderViewListener(new CategoryListFragment.OnSetCustomerHeaderViewListener() {
            @Override
            public void onSetCustomerHeaderView(View headerView) {
                ViewElement ll_filter_box = max.element(headerView).find(R.id.ll_filter_box);
                MubanFilterPresenter.createWithView(max, categoryListFragment, ll_filter_box);

                ViewElement btnOpen = max.element(headerView).find(R.id.btn_open);
                ViewElement btnNewCustomer = max.element(headerView).find(R.id.btn_create_new);
                ViewElement btnOcrTable = max.element(headerView).find(R.id.btn_ocr_table);

                btnNewCustomer.click(element -> {
                    AppStatManager.create(max).recordEvent("4000", "点击新建表格");

                    SpreadEditActivity.open(max);
                });

                btnOcrTable.click(element -> {
                    RecognitionTableActivityHelper.create2(SpreadCreateActivity.this)
                            .recognizeTable();
                });

                // Only local import checks login here, and its event is recorded after that check
                // passes. The new-sheet and recognition buttons run without a login check.
                btnOpen.click(element -> {
                    if(AuthManager.create(max).requireLogin()) {
                        AppStatManager.create(max).recordEvent("4001", "点击本地表格");

                        SpreadImportActivity.open();
                    }
                });
            }
        });

        max.replaceFragment(R.id.fl_main, categoryListFragment);

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_spread_create;
    }
}
