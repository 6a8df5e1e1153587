/*
 * Shows a paged list of commission customers for a given level and ordering, with pull-to-refresh
 * and load-more. onInit obtains the commission manager and then calls init, which builds the list
 * and the refresh manager once and triggers the first load. After that, the refresh manager's
 * listener calls load for each refresh or next page. load reads paging from the refresh manager
 * and hands the rows back to it.
 */
package com.mimevan.excel.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.business.result.ApiResult;
import com.mimevan.excel.business.result.callback.ResultCallback;
import com.mimevan.excel.business.service.CommissionManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.CommissionCustomerAdapater;
import com.mimevan.excel.main.widget.JPFooterView;
import com.mimevan.excel.main.widget.JPHeaderView;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class CommissionCustomerFragment extends BaseFragment {
    @MQBindElement(R.id.rv_list)
    ProElement rv_list;

    @MQBindElement(R.id.rl_list)
    ProElement rl_list;

    CommissionManager commissionManager;
    /**
     * Defaults used when the fragment is created without the factory: level 1 and order 0.
     */
    int level = 1;
    int order = 0;

    public static CommissionCustomerFragment instance(int level, int orderType) {
        CommissionCustomerFragment fragment = new CommissionCustomerFragment();
        fragment.level = level;
        fragment.order = orderType;
        return fragment;
    }

    MQRefreshManager<CommissionCustomerAdapater> refreshManager;
    /**
     * The null check means repeat calls neither rebuild the list nor reload. init needs the bound
     * views and commissionManager, which onInit provides first.
     */
    public void init() {
        if (refreshManager == null) {

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            rv_list.toRecycleView().setLayoutManager(layoutManager);

            refreshManager = $.createRefreshManager(CommissionCustomerAdapater.class, rv_list, 20, new MQRefreshManager.MQRefreshListener() {
                @Override
                public void onLoadMore(MQRefreshManager rm) {
                    load(false, false);
                }

                @Override
                public void onRefresh(MQRefreshManager rm) {
                    load(false, true);
                }
            }, new JPFooterView($.getContext()));
            rl_list.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

            // The first load runs without the blocking overlay, as pull-to-refresh and load-more
            // also do.
            load(false, true);
        }
    }

    void load(boolean showLoading, boolean refresh) {
        if (showLoading) {
            $.openLoading();
        }
        // level and order come from the factory; page and page size come from the refresh manager,
        // at 20 per page.
        commissionManager.loadCustomers(level, order, refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (showLoading) {
                    $.closeLoading();
                }
                if (result.isSuccess()) {
                    List customerModels = result.getData(List.class);
                    refreshManager.loadData(refresh, customerModels);
                } else {
                    // A failure only updates the manager; no message is shown.
                    refreshManager.error(refresh);
                }
            }
        });
    }


    @Override
    public void onInit(MQElement element) {
        // Must be set before init, because init's first load calls into it.
        commissionManager = CommissionManager.instance($);
        init();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_commission_customer;
    }
}
