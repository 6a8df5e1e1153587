/*
 * Paged commission log with pull-to-refresh and load-more. onInit creates an MQRefreshManager with
 * a page size of 20, a custom footer and a custom header. Both refresh callbacks go through
 * load(), which asks getLogs for the manager's current page and size. load() then passes the
 * outcome back to the manager with the same refresh flag. refreshManager must exist before the
 * first load(), which is why onInit assigns it first.
 */
package com.mimevan.excel.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.commission.CommissionManager;
import com.mimevan.excel.manager.result.ApiResult;
import com.mimevan.excel.manager.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.CommissionLogAdapater;
import com.mimevan.excel.main.widget.JPFooterView;
import com.mimevan.excel.main.widget.JPHeaderView;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class CommissionLogActivity extends BaseMainActivity {

    CommissionManager commissionManager;
    MQRefreshManager<CommissionLogAdapater> refreshManager;

    public static void open(MQManager $ ) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionLogActivity.class);
    }

    @MQBindElement(R.id.rl_list)
    ProElement rl_list;

    @MQBindElement(R.id.rv_list)
    ProElement rv_list;

    /**
     * showLoading controls whether the overlay opens, and refresh decides whether the result
     * closes it and how loadData or error treats the outcome.
     */
    void load(boolean showLoading, boolean refresh) {
        if(showLoading)
            $.openLoading();

        // Page and size are read when load() is called, so the page the manager is on at that
        // moment decides which records are requested.
        commissionManager.getLogs(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(refresh)
                    $.closeLoading();

                if(result.isSuccess()) {
                    List dataSource = result.getData(List.class);
                    // The same refresh flag this call was made with is handed back, so the manager
                    // can tell a refresh result from a load-more result.
                    refreshManager.loadData(refresh, dataSource);
                }else {
                    // Failures are reported to the manager with the flag, not shown as an alert.
                    refreshManager.error(refresh);
                }
            }
        });
    }

    @Override
    protected void onInit() {
        showNavBar("佣金明细", true);

        commissionManager = CommissionManager.getInstance($);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_list.toRecycleView().setLayoutManager(linearLayoutManager);

        // The page size of 20 given here is what getPageSize returns for each request.
        refreshManager = $.createRefreshManager(CommissionLogAdapater.class, rv_list, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager manager) {
                load(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager manager) {
                load(false, true);
            }
        }, new JPFooterView($.getContext()));

        // The pull header is set on the refresh layout itself, and the footer is passed to the
        // manager above.
        rl_list.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        // The first page is fetched as a refresh, without the loading overlay.
        load(false, true);
    }

    @Override
    protected int onLayout() {
        return  R.layout.activity_commission_log;

    }
}
