/*
 * Shows the agent's customers in two tabs. onInit creates two CommissionCustomerFragment
 * instances, then asks CommissionManager for the commission info and builds the tabs from it. Each
 * tab title carries the customer count for its level. Tabs are installed only when isPersist and
 * isSuccess both hold; otherwise the tab bar receives no tabs.
 */
package com.mimevan.excel.app.activity.main;

import app.account.CommissionManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.fragment.main.CommissionCustomerFragment;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.ArrayList;

import com.mimevan.excel.model.response.CommissionInfoModel;

import max.main.android.widget.tab.MTabBarLayout;

import max.main.android.widget.tab.MTabBarLayout.TabItem;

import callback.ResultCallback;

public class CommissionCustomerActivity extends AppBaseActivity {
    Element tab_bar_main;

    public static void open() {
        AppBaseActivity.open(CommissionCustomerActivity.class);
    }

    CommissionManager commissionManager;

    CommissionCustomerFragment commission1CustomerFragment;
    CommissionCustomerFragment commission2CustomerFragment;

    @Override
    protected void onInit() {
        showNavBar("我的客户", true);

        commissionManager = CommissionManager.create(appContext);

        // The fragment built with 1 goes under the first tab title and the one built with 2 under
        // the second; both pass 0 as the second argument.
        commission1CustomerFragment = CommissionCustomerFragment.instance(1, 0);
        commission2CustomerFragment = CommissionCustomerFragment.instance(2, 0);

        commissionManager.getInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isPersist() && result.isSuccess()) {
                    CommissionInfoModel commissionInfoModel = result.getDataAs(CommissionInfoModel.class);
                    // For example, when getCustomers1 returns 5, the first tab reads "一级客户（5）";
                    // the two zeros are passed unchanged to FragmentTabItem.
                    MTabBarLayout.FragmentTabItem b1 = new MTabBarLayout.FragmentTabItem("一级客户（" + commissionInfoModel.getCustomers1() + "）", 0, 0, commission1CustomerFragment);
                    MTabBarLayout.FragmentTabItem b2 = new MTabBarLayout.FragmentTabItem("二级客户（" + commissionInfoModel.getCustomers2() + "）", 0, 0, commission2CustomerFragment);
                    ArrayList<TabItem> tabs = new ArrayList<TabItem>();
                    tabs.add(b1);
                    tabs.add(b2);
                    // The activity's support fragment manager hosts both fragments, with b1 placed
                    // before b2.
                    tab_bar_main.toView(MTabBarLayout.class).setTabs(getSupportFragmentManager(), tabs);
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_customer;
    }
}
