/*
 * Lists the agent's customers in two tabs, first level and second level, each shown by its own
 * CommissionCustomerFragment. onInit creates both fragments first, then requests the commission
 * info. The tab bar receives its items only when that response succeeds and carries data, because
 * the per-level counts go into the tab labels. On a failed or empty response no tabs are set, and
 * the screen stays open.
 */
package com.mimevan.excel.main.activity;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.mimevan.excel.R;
import com.mimevan.excel.controller.api.ApiResult;
import com.mimevan.excel.controller.api.callback.ResultCallback;
import com.mimevan.excel.controller.commission.CommissionManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.fragment.CommissionCustomerFragment;
import com.mimevan.excel.model.response.CommissionInfoModel;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

public class CommissionCustomerActivity extends BaseMainActivity {
    @MQBindElement(R.id.tab_bar_main)
    ProElement tab_bar_main;

    CommissionManager commissionManager;
    /**
     * These two fragments become the pages of the first and second tabs, in that order.
     */
    CommissionCustomerFragment commission1CustomerFragment;
    CommissionCustomerFragment commission2CustomerFragment;

    public CommissionCustomerActivity() {

    }

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionCustomerActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("我的客户", true);

        commissionManager = CommissionManager.get($);
        // The first argument is 1 for the first-level tab's fragment and 2 for the second-level
        // one; the second argument is 0 for both.
        commission1CustomerFragment = CommissionCustomerFragment.instance(1, 0);
        commission2CustomerFragment = CommissionCustomerFragment.instance(2, 0);

        // 获取客户数量
        commissionManager.loadCommissionInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                // Unlike the other screens, this one requires both data and success before it
                // reads the model.
                if(result.hasData() && result.isSuccess()) {
                    CommissionInfoModel infoModel = result.getData(CommissionInfoModel.class);

                    // The count is placed in full-width brackets inside the label. For example,
                    // getCustomers1() of 5 gives the first-level prefix followed by "（5）".
                    MQTabBarLayout.MQTabBarItem tab1 = new MQTabBarLayout.MQTabBarItem("一级客户（" + infoModel.getCustomers1() + "）", 0, 0, commission1CustomerFragment);
                    MQTabBarLayout.MQTabBarItem tab2 = new MQTabBarLayout.MQTabBarItem("二级客户（" + infoModel.getCustomers2() + "）", 0, 0, commission2CustomerFragment);

                    ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
                    tabEntities.add(tab1);
                    tabEntities.add(tab2);

                    // The tab layout gets the support FragmentManager so it can host the two
                    // fragments, with the list order setting the tab order.
                    tab_bar_main.toView(MQTabBarLayout.class).setItems(getSupportFragmentManager(), tabEntities);
                }

            }
        });

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_customer;
    }

}
