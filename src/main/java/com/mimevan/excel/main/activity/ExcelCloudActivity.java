/*
 * Shows the user's cloud spreadsheets in an ExcelCloudFragment, opened only when cloud is enabled
 * for the user. The nav bar's right button works through the fragment's adapter. On the first tap
 * it enters edit mode, and later taps switch between checking all items and clearing them.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.main.fragment.ExcelCloudFragment;

import m.query.main.MQElement;
import m.query.main.MQManager;

public class ExcelCloudActivity extends BaseMainActivity {
    ExcelCloudFragment fragment;

    /**
     * When cloud is not enabled, nothing is opened.
     */
    public static void open(MQManager $){
        if(AppServices.get($).getUserAuthManager().isCloudEnabled()){
            $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelCloudActivity.class);
        }
    }

    @Override
    protected void onInit() {
        showNavBar("我的云表格", true);
        getNavBar().setRightText("编辑");

        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // With no documents, the user sees a notice and the edit state stays unchanged.
                if(fragment.getAdapter().getDataSize()==0){
                    $.toast("暂无文档可编辑");
                    return;
                }
                // In edit mode the button toggles selection: all checked clears them, and anything
                // less checks all.
                if(fragment.getAdapter().isEditMode()){
                    if(fragment.getAdapter().isCheckedAll()){
                        fragment.getAdapter().clearChecked();
                    }else
                        fragment.getAdapter().checkedAll();
                }else
                    fragment.getAdapter().setEditMode(true);
            }
        });

        // The fragment is created after the listener is registered, which works because the
        // listener only reads it when tapped.
        fragment = new ExcelCloudFragment();

        $.replaceFragment(R.id.fl_main, fragment);

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_cloud;
    }
}
