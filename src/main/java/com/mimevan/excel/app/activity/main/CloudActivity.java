/*
 * Shows the signed-in user's cloud documents in a CloudFragment, with a nav-bar button that drives
 * the edit mode of the fragment's adapter.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.fragment.main.CloudFragment;

import app.account.AuthManager;
import max.main.ViewElement;

public class CloudActivity extends AppBaseActivity {

    public static void open() {
        // The screen opens only when requireLogin returns true.
        if(AuthManager.create(curr_max).requireLogin()) {
            AppBaseActivity.open(CloudActivity.class);
        }
    }
    CloudFragment fragment;
    @Override
    protected void onInit() {
        showNavBar("我的云表格", true);
        getNavBar().setRightText("编辑");
        // Each tap moves through a fixed set of states. With no data it only shows a message.
        // Outside edit mode it enters edit mode, and inside edit mode it toggles between checking
        // all items and clearing them. The listener reads fragment only when tapped, so assigning
        // the field after this registration works.
        getNavBar().setRightTextClickListener(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                if(fragment.getAdapter().getDataSize() == 0) {
                    appContext.toast("暂无文档可编辑");
                    return;
                }
                if(fragment.getAdapter().isEditMode()) {
                    if(fragment.getAdapter().isCheckedAll()) {
                         fragment.getAdapter().clearChecked();
                    } else {
                         fragment.getAdapter().checkedAll();
                    }
                } else {
                     fragment.getAdapter().setEditMode(true);
                }
            }
        });

         fragment = new CloudFragment();
        appContext.replaceFragment(R.id.fl_main,  fragment);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_cloud;
    }
}
