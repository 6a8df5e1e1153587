/*
 * Shows the commission log as a paged list with pull-to-refresh and load-more. A RefreshManager
 * created in onInit owns the page counter, the page size of 20, and the adapter. Its listener
 * calls load, and load fetches the current page and passes the result back to the manager through
 * loadSuccess or loadError with the same refresh flag. onInit must create refreshManager before
 * the first load, because load reads the page and page size from it.
 */
package com.mimevan.excel.app.activity.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.CommissionLogAdapater;
import com.mimevan.excel.app.view.main.JPFooterView;
import com.mimevan.excel.app.view.main.JPHeaderView;
import com.mimevan.excel.manager.base.ApiResult;

import app.account.CommissionManager;
import callback.ResultCallback;

import java.util.List;

import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;

public class CommissionLogActivity extends AppBaseActivity {

    RefreshManager<CommissionLogAdapater> refreshManager;

    Element rl_list;
    Element rv_list;

    CommissionManager commissionManager;

    public static void open() {
        open(CommissionLogActivity.class);
    }

    /**
     * showLoading only controls opening the loading dialog. refresh is passed unchanged to the
     * manager's success and error handlers, and it also decides whether the loading dialog is
     * closed.
     */
    void load(boolean showLoading, boolean refresh) {

        if(showLoading)
            appContext.openLoading();

        // The page and page size are read when the request is made, so they reflect the manager's
        // state at that moment.
        commissionManager.getLogs(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                if(refresh) {
                    appContext.closeLoading();
                }

                if (result.isSuccess()) {

                    // The page arrives as a raw List and is handed to the manager without
                    // conversion.
                    List data =  result.getDataAs(List.class);

                    refreshManager.loadSuccess(refresh, data);

                } else {
                    refreshManager.loadError(refresh);
                }
            }
        });

    }

    @Override
    protected void onInit() {
        showNavBar("佣金明细", true);

        commissionManager = CommissionManager.create(appContext);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        rv_list.toRecycleView().setLayoutManager(layoutManager);

        // Each page holds 20 items. Load-more maps to load(false, false) and pull-to-refresh to
        // load(false, true). JPFooterView is used as the load-more footer.
        refreshManager = appContext.createRefreshManager(CommissionLogAdapater.class, rv_list, 20, new RefreshManager.RefreshListener() {
            @Override
            public void onLoadMore(RefreshManager manager) {
                load(false, false);
            }
            @Override
            public void onRefresh(RefreshManager manager) {
                load(false, true);
            }
        }, new JPFooterView(appContext.getContext()));

        // The refresh container is cast to MRefreshLayout so the custom pull-down header can be
        // set on it.
        rl_list.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));

        // The first fetch goes through the refresh path with no loading dialog.
        load(false, true);

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_log;
    }
}
