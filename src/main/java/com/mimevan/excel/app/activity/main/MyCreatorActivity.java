/*
 * Shows the signed-in user's own creations as a paged list with pull-to-refresh and load-more.
 * onInit sets up the recycler view, builds a RefreshManager around MyCreatorAdapter with a custom
 * footer and header, then starts the first load. load asks ArticleService for the manager's
 * current page and page size, and hands either the returned list or the failure back to the
 * manager along with the refresh flag.
 */
package com.mimevan.excel.app.activity.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;
import com.mimevan.excel.service.api.ArticleService;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.MyCreatorAdapter;
import com.mimevan.excel.app.view.main.JPFooterView;
import com.mimevan.excel.app.view.main.JPHeaderView;

import java.util.List;

import max.main.manager.RefreshManager;
import max.main.android.widget.refresh.MRefreshLayout;

public class MyCreatorActivity extends AppBaseActivity {

    Element rv_main;

    Element rl_main;

    /**
     * Used twice: as the item view cache size and as the page size given to the refresh manager,
     * which load later reads back through getPageSize.
     */
    int pageSize = 20;
    RefreshManager<MyCreatorAdapter> refreshManager;

    @Override
    protected void onInit() {
        showNavBar("我的作品",true);

        rv_main.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        rv_main.toRecycleView().setItemViewCacheSize(pageSize); //避免回收

        // Gesture-driven loads pass isLoading false so no blocking dialog appears over the list;
        // only onRefresh passes isRefresh true.
        refreshManager = appContext.createRefreshManager(MyCreatorAdapter.class, rv_main, pageSize, new RefreshManager.RefreshListener() {
            @Override
            public void onLoadMore(RefreshManager refreshManager) {
                load(false,false);
            }

            @Override
            public void onRefresh(RefreshManager refreshManager) {
                load(false,true);
            }
        },new JPFooterView(appContext.getContext()));

        //设置下拉刷新头
        rl_main.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));



        // The first load shows the loading dialog and counts as a refresh; it must come after
        // refreshManager is assigned because load reads its page.
        load(true,true);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_my_creator;
    }

    /**
     * Argument order is (isLoading, isRefresh), the reverse of MyResourceActivity.loadMyResource,
     * so swapping them silently changes behaviour.
     */
    void load(boolean isLoading,boolean isRefresh) {
        if(isLoading) {
            openLoading();
        }
        ArticleService.instance(appContext).loadMyCreations(refreshManager.getPage(),refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The dialog is closed only when this call opened it, keeping open and close
                // paired.
                if(isLoading) {
                    closeLoading();
                }
                if (result.isSuccess()) {
                    // The data is read as a raw List; the adapter is left to interpret its
                    // elements.
                    refreshManager.loadSuccess(isRefresh, result.getDataAs(List.class));
                } else {
                    refreshManager.loadError(isRefresh);
                }

            }
        });

    }

    public static void open() {
        open(MyCreatorActivity.class);
    }
}
