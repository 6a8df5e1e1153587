/*
 * Paged order list with pull-to-refresh and load-more, driven by a RefreshManager that owns the
 * adapter and the page counter. load fetches the manager's current page from OrderManager and
 * passes the result back to it. Each load then switches between the list and an empty-state view,
 * depending on how many rows the adapter now holds.
 */
package com.mimevan.excel.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.MyOrderAdapter;
import com.mimevan.excel.app.view.main.JPFooterView;
import com.mimevan.excel.app.view.main.JPHeaderView;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

import callback.ResultCallback;
import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;
import app.account.OrderManager;

public class MyOrderActivity extends AppBaseActivity {
    Element rv_main;

    Element rl_main;

    Element ll_no_data;

    /**
     * Rows per request. The value is handed to the RefreshManager, and load reads it back through
     * getPageSize.
     */
    int pageSize = 20;

    RefreshManager<MyOrderAdapter> refreshManager;

    public static void open() {
        open(MyOrderActivity.class);
    }

    /**
     * isLoading shows the blocking overlay, which only the first load uses. isRefresh goes
     * straight to loadSuccess: it is true for the first load and for pull-to-refresh, and false
     * for load-more.
     */
    void load(boolean isLoading, boolean isRefresh) {
        if(isLoading) {
            openLoading();
        }
        OrderManager.create(appContext).loadOrderList(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if(isLoading) {
                    closeLoading();
                }
                if(apiResult.isSuccess()) {
                    List list = apiResult.getDataAs(List.class);
                    refreshManager.loadSuccess(isRefresh, list);
                }
                // This check also runs when the request fails, so the view reflects the rows
                // already loaded. A first load that fails shows the empty state.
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

    @Override
    protected void onInit() {
        showNavBar("我的订单", true);


        rv_main.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        refreshManager = appContext.createRefreshManager(MyOrderAdapter.class, rv_main, pageSize, new RefreshManager.RefreshListener() {
            @Override
            public void onLoadMore(RefreshManager refreshManager) {
                load(false, false);
            }

            @Override
            public void onRefresh(RefreshManager refreshManager) {
                load(false, true);
            }
        }, new JPFooterView(appContext.getContext()));


        rl_main.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));


        // Must come after createRefreshManager, since load reads the page and the page size from
        // it.
        load(true, true);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_my_order;
    }
}
