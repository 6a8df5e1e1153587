/*
 * Lists the available coin recharge options in a three-column grid above the user's gold info.
 * onInit records an entry event, fetches the recharge types and fills the grid, and finishes the
 * screen if that fetch fails. It also registers a listener for CoinRechargeActivityGoldInfoReload
 * that reloads the gold view; CoinOrderActivity fires that event after a successful payment.
 */
package com.mimevan.excel.app.activity.main;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.CoinRechargeAdapter;
import com.mimevan.excel.app.view.ui.GoldInfoView;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

import callback.ResultCallback;
import app.account.WalletApi;
import max.main.manager.EventManager;

/**
 * 充值学习币
 */
public class CoinRechargeActivity extends AppBaseActivity {

    Element givUser;
    Element rvRechargeGold;

    WalletApi walletManager;
    CoinRechargeAdapter coinRechargeAdapter;

    public static void open() {
        curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(CoinRechargeActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Records a value event under the same id as the detail event in onInit, pairing entry and
        // exit of the page.
        AppStatManager.create(max).recordEventValue("700", "进入充值页面");
    }

    @Override
    protected void onInit() {
        AppStatManager.create(max).recordEventDetail("700", "进入充值页面");

        showNavBar("学习币充值", true);

        walletManager = WalletApi.create(max);

        givUser.toView(GoldInfoView.class).hideButtonRecharge();

        max.openLoading();
        walletManager.coinRechargeTypes(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                max.closeLoading();

                if (result.isSuccess()) {
                    coinRechargeAdapter = new CoinRechargeAdapter(max);
                    coinRechargeAdapter.setDataSource(result.getDataAs(List.class));
                    rvRechargeGold.toView(RecyclerView.class).setAdapter(coinRechargeAdapter);

                    // Three columns, so seven options, for example, fill rows of 3, 3 and 1.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(max.getContext(), 3);
                    rvRechargeGold.toView(RecyclerView.class).setLayoutManager(gridLayoutManager);

                    // Turns off nested scrolling, so the grid does not handle nested scroll events
                    // on its own.
                    rvRechargeGold.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                }else {
                    max.toast(result.getMessage());
                    finish();
                }
            }
        });

        // Registered directly in onInit rather than in the fetch callback, so a reload event is
        // handled even before the recharge types arrive or if that fetch fails.
        max.setEvent("CoinRechargeActivityGoldInfoReload", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event _object) {
                givUser.toView(GoldInfoView.class).reload();
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_recharge;
    }
}
