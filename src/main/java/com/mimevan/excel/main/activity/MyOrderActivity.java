/*
 * Shows the user's orders as a paged list with pull-to-refresh, load-more and a no-data view.
 * onInit sets up the recycler view, a refresh manager with custom footer and header, and the first
 * load. Each response, success or not, then decides between the list and ll_no_data from how many
 * items the adapter holds.
 */
package com.mimevan.excel.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.core.service.OrderApi;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.MyOrderAdapter;
import com.mimevan.excel.main.widget.JPFooterView;
import com.mimevan.excel.main.widget.JPHeaderView;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class MyOrderActivity extends BaseMainActivity {

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    @MQBindElement(R.id.ll_no_data)
    ProElement ll_no_data;

    /**
     * Page size requested from OrderApi through the refresh manager.
     */
    int pageSize = 20;
    MQRefreshManager<MyOrderAdapter> refreshManager;

    @Override
    protected void onInit() {
        showNavBar("我的订单",true);

        rv_main.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));

        // Gesture loads skip the blocking dialog; only onRefresh passes isRefresh true.
        refreshManager = $.createRefreshManager(MyOrderAdapter.class, rv_main, pageSize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false,false);
            }

            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false,true);
            }
        },new JPFooterView($.getContext()));

        //设置下拉刷新头
        rl_main.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));



        // The initial load shows the dialog and counts as a refresh; refreshManager must already
        // exist here.
        load(true,true);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_my_order;
    }

    void load(boolean isLoading,boolean isRefresh) {
        if(isLoading) {
            openLoading();
        }
        OrderApi.instance($).loadOrders(refreshManager.getPage(), refreshManager.getPageSize(),new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(isLoading) {
                    closeLoading();
                }
                if (result.isSuccess()) {
                    // Failures are never reported to the manager; existing items stay as they
                    // were.
                    refreshManager.loadData(isRefresh, result.getData(List.class));
                }

                // Runs after every response. Example: a refresh that yields no items leaves size 0
                // and shows ll_no_data; a failed load-more with 20 items already loaded keeps the
                // list visible.
                if(refreshManager.getAdapter().getDataSize() == 0) {
                    ll_no_data.visible(View.VISIBLE);
                    rl_main.visible(View.GONE);
                } else {
                    ll_no_data.visible(View.GONE);
                    rl_main.visible(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Starts this screen from the activity behind the given manager, using its animated start.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(MyOrderActivity.class);
    }
}
