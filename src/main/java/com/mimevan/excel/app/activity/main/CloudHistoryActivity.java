/*
 * Lists recently opened files in a CloudHistoryFragment and drives the edit mode of its history
 * adapter from a nav-bar button. Unlike CloudActivity, open does not require login.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.fragment.main.CloudHistoryFragment;

import max.main.ViewElement;

public class CloudHistoryActivity extends AppBaseActivity {
    public static void open() {
            AppBaseActivity.open(CloudHistoryActivity.class);
    }
    CloudHistoryFragment fragment;
    @Override
    protected void onInit() {
        showNavBar("最近打开的文件", true);
        getNavBar().setRightText("编辑");
        // A tap with no data only shows a message. Otherwise the first tap enters edit mode, and
        // later taps switch between checking all rows and clearing every check.
        getNavBar().setRightTextClickListener(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                if(fragment.getExcelHistoryAdapter().getDataSize() == 0) {
                    appContext.toast("暂无文档可编辑");
                    return;
                }
                if(fragment.getExcelHistoryAdapter().isEditMode()) {
                    if(fragment.getExcelHistoryAdapter().isCheckedAll()) {
                        fragment.getExcelHistoryAdapter().clearChecked();
                    } else {
                        fragment.getExcelHistoryAdapter().checkedAll();
                    }
                } else {
                    fragment.getExcelHistoryAdapter().setEditMode(true);
                }
            }
        });
        // The fragment is created after the listener is set, which works because the listener
        // reads the field only when tapped.
        fragment = new CloudHistoryFragment();
        appContext.replaceFragment(R.id.fl_main,  fragment);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_cloud_history;
    }
}
