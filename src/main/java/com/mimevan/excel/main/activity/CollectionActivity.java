/*
 * Shows the user's collected articles as a paged list with pull-to-refresh and load-more. onInit
 * sets up the RecyclerView and creates an MQRefreshManager with a page size of 10. Its refresh and
 * load-more callbacks both call load, which asks CollectionManager for the manager's current page.
 * Each reply is converted with CollectionModel.toPosts and handed back to the refresh manager.
 * Only refresh replies decide whether the list or the empty-state text is shown.
 */
package com.mimevan.excel.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.api.ApiResult;
import com.mimevan.excel.core.api.callback.ResultCallback;
import com.mimevan.excel.core.logic.manager.CollectionManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.ArtcileListAdapter;
import com.mimevan.excel.main.widget.JPFooterView;
import com.mimevan.excel.main.widget.JPHeaderView;
import com.mimevan.excel.model.response.CollectionModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class CollectionActivity extends BaseMainActivity {

    public static void open(BaseActivity activity){
        activity.startActivityAnimate(CollectionActivity.class);
    }

    @MQBindElement(R.id.rl_main)
    ProElement rlMain;

    @MQBindElement(R.id.tv_empty)
    ProElement tvEmpty;

    @MQBindElement(R.id.rv_main)
    ProElement rvMain;

    MQRefreshManager<ArtcileListAdapter> refreshManager;

    /**
     * Items per page; given to the refresh manager in onInit and read back by load through
     * getPageSize.
     */
    int pagesize = 10;

    CollectionManager collectionManager;

    /**
     * needloading only opens the blocking indicator, which is true only for the first load in
     * onInit. refresh is passed on to refreshManager to tell a reload from a load-more, and it
     * also decides whether the empty view is updated.
     */
    void load(boolean needloading, boolean refresh){

        if(needloading) $.openLoading();

        // Page and size come from refreshManager, so it alone tracks paging state between calls.
        collectionManager.loadCollections(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback(){

            @Override
            public void onResult(ApiResult result) {

                // Closes the indicator on every refresh reply, including pull-to-refresh replies
                // that never opened it. A load-more reply never closes it.
                if(refresh) $.closeLoading();

                if(result.isSuccess()) {

                    List collections = result.getData(List.class);

                    // Only a refresh toggles the empty view, so a load-more that returns no items
                    // leaves the current list on screen.
                    if(refresh) {
                        if(collections == null || collections.size() == 0) {
                            rlMain.visible(View.GONE);
                            tvEmpty.visible(View.VISIBLE);
                        } else {
                            rlMain.visible(View.VISIBLE);
                            tvEmpty.visible(View.GONE);
                        }
                    }

                    // Converts the collection models to the post items the article adapter lists
                    // before passing them on.
                    refreshManager.loadData(refresh, CollectionModel.toPosts(collections));
                } else {
                    // A failed refresh falls back to the empty view. A failed refresh or load-more
                    // reports the error to refreshManager so it can end its loading state.
                    if(refresh) {
                        rlMain.visible(View.GONE);
                        tvEmpty.visible(View.VISIBLE);
                        refreshManager.error(refresh);
                    } else {
                        refreshManager.error(refresh);
                    }
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppServices.from($).getStatistics().leavePage("400", "进入收藏页面");
    }

    @Override
    protected void onInit() {

        collectionManager = AppServices.from($).getCollectionManager();

        AppServices.from($).getStatistics().enterPage("400", "进入收藏页面");

        showNavBar("收藏", true);

        // create layoutmanager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // The RecyclerView gets its layout manager before the refresh manager is attached to it.
        rvMain.toRecycleView().setLayoutManager(layoutManager);

        refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvMain, pagesize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                // Gesture-driven loads pass false, so no blocking indicator opens over the list.
                load(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false, true);
            }
        }, new JPFooterView($.getContext()));

        rlMain.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        // Applies adapter settings to the adapter instance the refresh manager created for rvMain.
        refreshManager.getAdapter().setType(176);
        refreshManager.getAdapter().setHideTag(true);

        // The first load shows the indicator and runs as a refresh, so the empty view is decided
        // from page one.
        load(true, true);
    }
}
