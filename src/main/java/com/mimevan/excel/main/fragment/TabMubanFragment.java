package com.mimevan.excel.main.fragment;

import android.support.v7.widget.StaggeredGridLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.MubanAdapter;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

/**
 * Two-column staggered grid of articles, paged and refreshed through an MQRefreshManager.
 */
public class TabMubanFragment extends BaseTabFragment {

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    MQRefreshManager<MubanAdapter> resourceListAdapter;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_muban;
    }

    @Override
    public void onInit(MQElement element) {
        initNav();

        // The manager must exist before load() runs, since load() reads its page and page size.
        resourceListAdapter = $.createRefreshManager(MubanAdapter.class, rv_main, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false);
            }

            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(true);
            }
        });

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);

        rv_main.toMQRecycleView().setLayoutManager(manager);

        // The first load passes refresh=true, the same path pull-to-refresh takes.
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

    /**
     * refresh is final so the callback can hand it to loadData or error, letting the manager tell
     * a refresh result from a next-page result.
     */
    void load(final boolean refresh) {
        AppServices.instance($).getArticleManager().loadArticles("66", "-1", resourceListAdapter.getPage(), resourceListAdapter.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if (apiResult.isSuccess()) {
                    resourceListAdapter.loadData(refresh, apiResult.getData(List.class));
                } else {
                    // Failures are reported to the manager with the same refresh flag, and no
                    // message is shown here.
                    resourceListAdapter.error(refresh);
                }
            }
        });
    }
}
