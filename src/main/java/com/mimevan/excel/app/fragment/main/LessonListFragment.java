/*
 * Shows a pull-to-refresh list of articles, paged ten at a time, in a vertical RecyclerView.
 * onInit builds the request manager, the layout manager, the refresh manager with its footer, and
 * the custom header, then starts the first load. Pull-to-refresh and load-more both go back
 * through load, whose callback hands each page to the refresh manager.
 */
package com.mimevan.excel.app.fragment.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import app.account.VideoViewRecorder;
import callback.ResultCallback;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.adapter.main.ArtcileListBigAdapter;
import com.mimevan.excel.app.view.main.JPFooterView;
import com.mimevan.excel.app.view.main.JPHeaderView;

import java.util.List;

import max.main.ViewElement;
import max.main.manager.RefreshManager;
import max.main.android.widget.refresh.MRefreshLayout;

public class LessonListFragment extends BaseFragment {

    Element rl_list;

    Element rvList;

    RefreshManager<ArtcileListBigAdapter> refreshManager;

    VideoViewRecorder articleManager;

    /**
     * Page size shared by every request and by the refresh manager, so both use the same count of
     * 10 items.
     */
    int pagesize = 10;

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_list;
    }

    /**
     * isRefresh is true only for the first load from onInit, and it wraps the request in the
     * app-wide loading overlay. isShowLoading is true for that load and for pull-to-refresh, and
     * false for load-more; the same flag goes to the request and to loadSuccess or loadError.
     */
    void load(boolean isRefresh, boolean isShowLoading) {
        if (isRefresh) {
            appContext.openLoading();
        }

        // Every call asks for the refresh manager's current page of articles for "151". A cached
        // page is answered twice (cache, then network), so only a refresh reads the cache, and each
        // answer restarts from the page that was asked for.
        final int page = refreshManager.getPage();
        articleManager.getList(page, pagesize, "", "151", -1, isShowLoading, new ResultCallback(){
            @Override
            public void onResult(ApiResult result) {
                if (isRefresh) {
                    appContext.closeLoading();
                }
                if (result.isSuccess()) {
                    List articleModels = result.getDataAs(List.class);
                    refreshManager.setPage(page);
                    refreshManager.loadSuccess(isShowLoading, articleModels);
                } else {
                    refreshManager.loadError(isShowLoading);
                }
            }
        });
    }

    @Override
    public void onInit(ViewElement element) {
        articleManager = VideoViewRecorder.create(appContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext.getContext());
        rvList.toRecycleView().setLayoutManager(layoutManager);

        refreshManager = appContext.createRefreshManager(ArtcileListBigAdapter.class, rvList, pagesize, new RefreshManager.RefreshListener() {

            @Override
            public void onLoadMore(RefreshManager currentRefreshManager) {
                load(false, false);

            }

            @Override
            public void onRefresh(RefreshManager currentRefreshManager) {
                load(false, true);
            }
        }, new JPFooterView(appContext.getContext()));

        rl_list.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));

        // Runs last because load reads the page from refreshManager and calls articleManager, both
        // set up above.
        load(true, true);
    }
}
