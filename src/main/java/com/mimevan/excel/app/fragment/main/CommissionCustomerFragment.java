/*
 * Shows a paged, pull-to-refresh list of commission customers, filtered by level and order. onInit
 * creates the commission manager and then calls init, which on its first run builds the refresh
 * manager and requests the first page. Later pages and refreshes come back into load through the
 * refresh manager's listener. load asks the commission manager for the refresh manager's current
 * page and page size, and reports the outcome back to the refresh manager.
 */
package com.mimevan.excel.app.fragment.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.CommissionManager;
import callback.ResultCallback;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.adapter.main.CommissionCustomerAdapater;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.app.view.main.JPFooterView;
import com.mimevan.excel.app.view.main.JPHeaderView;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

import max.main.ViewElement;
import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;

public class CommissionCustomerFragment extends BaseFragment {
    Element rv_list;
    Element rl_list;

    CommissionManager commissionManager;

    RefreshManager<CommissionCustomerAdapater> refreshManager;

    /**
     * These defaults apply when the fragment is created without instance.
     */
    int level = 1;
    int order = 0;

    public static CommissionCustomerFragment instance(int level, int order) {
        CommissionCustomerFragment commissionCustomerFragment = new CommissionCustomerFragment();
        commissionCustomerFragment.level = level;
        commissionCustomerFragment.order = order;
        return commissionCustomerFragment;
    }

    public void init() {
        // The null check lets init do its setup only once per fragment, so a repeated call neither
        // rebuilds the refresh manager nor issues another first-page request.
        if(refreshManager == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            rv_list.toRecycleView().setLayoutManager(linearLayoutManager);
            // The page size is 20. Load-more passes refresh as false and pull-down refresh passes
            // true, and neither shows the loading dialog.
            refreshManager = appContext.createRefreshManager(CommissionCustomerAdapater.class, rv_list, 20, new RefreshManager.RefreshListener() {
                @Override
                public void onLoadMore(RefreshManager manager) {
                    load(false, false);
                }

                @Override
                public void onRefresh(RefreshManager manager) {
                    load(false, true);
                }
            }, new JPFooterView(appContext.getContext()));

            rl_list.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));
            load(false, true);
        }
    }

    void load(boolean loading, boolean refresh) {
        if(loading) appContext.openLoading();
        // The page number and size come from the refresh manager, so it must already exist; load
        // is reached only from init and from the refresh listener.
        commissionManager.getCustomers(level, order, refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The loading dialog is closed only when this load opened it.
                if(loading) appContext.closeLoading();
                if(result.isSuccess()) {
                    List datas = result.getDataAs(List.class);
                    refreshManager.loadSuccess(refresh, datas);
                } else {
                    // On failure the manager receives only the refresh flag and no data.
                    refreshManager.loadError(refresh);
                }
            }
        });
    }

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onInit(ViewElement view) {
        commissionManager = CommissionManager.create(appContext);
        init();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_commission_customer;
    }
}
