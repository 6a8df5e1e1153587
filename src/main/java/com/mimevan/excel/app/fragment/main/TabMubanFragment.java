/*
 * Shows a paged list in a two-column vertical staggered grid and sets the nav bar title and shadow
 * on init and each time the fragment becomes visible. onInit builds the RefreshManager first,
 * because load reads its page and page size. Then it starts the first page as a refresh. load asks
 * VideoViewRecorder for that page and reports success or failure back to the same manager.
 */
package com.mimevan.excel.app.fragment.main;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mimevan.excel.R;
import app.account.VideoViewRecorder;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.adapter.main.MubanAdapter;
import com.mimevan.excel.app.fragment.base.BaseLazyFragment;

import java.util.List;

import max.main.ViewElement;
import max.main.manager.RefreshManager;

/**
 * Two-column staggered grid of articles, paged and refreshed through a RefreshManager.
 */
public class TabMubanFragment extends BaseLazyFragment {

    Element rv_main;

    RefreshManager<MubanAdapter> resourceListAdapter;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_muban;
    }

    @Override
    public void onInit(ViewElement element) {
        initNav();

        // The manager is built with a page size of 20. Its load-more callback calls load(false)
        // and its pull-to-refresh callback calls load(true), so every request goes through load.
        resourceListAdapter = appContext.createRefreshManager(MubanAdapter.class, rv_main, 20, new RefreshManager.RefreshListener() {
            @Override
            public void onLoadMore(RefreshManager refreshManager) {
                load(false);
            }

            @Override
            public void onRefresh(RefreshManager refreshManager) {
                load(true);
            }
        }, null);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);

        rv_main.toRecycleView().setLayoutManager(manager);

        // The first page is requested as a refresh, the same path a pull-to-refresh takes.
        load(true);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();
    }

    void initNav(){
        getBaseActivity().showNavBar("PPT模板", false);
        getBaseActivity().getNavBar().showShadow();
    }

    void load(final boolean refresh) {
        VideoViewRecorder.create(appContext).getList(resourceListAdapter.getPage(), resourceListAdapter.getPageSize(), "", "66", -1, true, new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if (apiResult.isSuccess()) {
                    // The refresh flag captured when the request started is passed back, so the
                    // manager gets the same kind of load it asked for.
                    resourceListAdapter.loadSuccess(refresh, apiResult.getDataAs(List.class));
                } else {
                    resourceListAdapter.loadError(refresh);
                }
            }
        });
    }
}
