/*
 * Shows a grid of recharge items from the wallet manager below the user's gold info panel. onInit
 * records a page-enter statistic, hides the panel's recharge button, opens a loading indicator and
 * requests the items. The reply closes the indicator and then either fills a three-column grid or
 * toasts the error and finishes the activity. An order_pay_success event reloads the gold panel,
 * and onDestroy records the matching page-leave statistic.
 */
package com.mimevan.excel.main.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.api.ApiResult;
import com.mimevan.excel.core.api.callback.ResultCallback;
import com.mimevan.excel.core.logic.manager.WalletManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.CoinRechargeAdapter;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.manager.MQEventManager;

public class CoinRechargeActivity extends BaseMainActivity{

    public static void open(BaseActivity activity){
        activity.startActivityAnimate(CoinRechargeActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_recharge;
    }

    @MQBindElement(R.id.giv_user)
    ProElement givUser;

    @MQBindElement(R.id.rv_recharge_gold)
    ProElement rvRechargeGold;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same page id and label as enterPage in onInit, so the enter and leave records
        // pair up.
        AppServices.from($).getStatistics().leavePage("700", "进入充值页面");
    }

    CoinRechargeAdapter coinRechargeAdapter;

    WalletManager walletManager;

    @Override
    protected void onInit() {

        AppServices.from($).getStatistics().enterPage("700", "进入充值页面");

        showNavBar("学习币充值", true);

        walletManager = AppServices.from($).getWalletManager();

        givUser.toGoldInfoView().hideButtonRecharge();

        $.openLoading();
        walletManager.loadRechargeItems(new ResultCallback(){

            @Override
            public void onResult(ApiResult result) {

                // Loading is closed before the success check, so the indicator ends on both
                // outcomes.
                CoinRechargeActivity.this.$.closeLoading();

                if(result.isSuccess()) {

                    coinRechargeAdapter = new CoinRechargeAdapter($);

                    // The adapter is created only on success, so coinRechargeAdapter stays null
                    // after a failed load.
                    coinRechargeAdapter.setDataSource(result.getData(List.class));
                    rvRechargeGold.toView(RecyclerView.class).setAdapter(coinRechargeAdapter);

                    // The span count of 3 lays the recharge items out three per row.
                    GridLayoutManager layoutManager = new GridLayoutManager(CoinRechargeActivity.this.$.getContext(), 3);
                    rvRechargeGold.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    rvRechargeGold.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                } else {
                    CoinRechargeActivity.this.$.toast(result.getMessage());
                    // A failed item load leaves nothing to show, so the screen closes after the
                    // toast.
                    finish();
                }

            }
        });


        // The listener keeps the gold panel current after a payment without reopening the page.
        $.setEvent("order_pay_success", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                givUser.toGoldInfoView().reload();
            }
        });
    }

}
