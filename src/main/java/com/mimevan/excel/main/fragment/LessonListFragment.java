package com.mimevan.excel.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.service.manager.impl.ArticleManager;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.ArtcileListBigAdapter;
import com.mimevan.excel.main.widget.JPFooterView;
import com.mimevan.excel.main.widget.JPHeaderView;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

/**
 * Article list with pull-to-refresh and load-more, using custom header and footer views.
 */
public class LessonListFragment extends BaseFragment {

    @MQBindElement(R.id.rl_list)
    ProElement rl_list;

    @MQBindElement(R.id.rv_list)
    ProElement rvList;

    MQRefreshManager<ArtcileListBigAdapter> refreshManager;

    ArticleManager articleManager;

    int pagesize = 10;

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_list;
    }

    /**
     * isRefresh only controls the blocking loading dialog. isShowLoading is passed on to
     * refreshManager unchanged.
     */
    void load(boolean isRefresh, boolean isShowLoading) {
        if (isRefresh) {
            $.openLoading();
        }

        // Every call, whatever triggered it, asks for the same first page of up to 100 articles
        // for "151".
        articleManager.loadArticles("151", "-1", 1, 100, new ResultCallback(){
            @Override
            public void onResult(ApiResult result) {
                // The dialog is closed only in the case where it was opened.
                if (isRefresh) {
                    $.closeLoading();
                }
                if (result.isSuccess()) {
                    List articleModels = result.getData(List.class);
                    refreshManager.loadData(isShowLoading, articleModels);
                } else {
                    refreshManager.error(isShowLoading);
                }
            }
        });
    }

    @Override
    public void onInit(MQElement element) {
        articleManager = AppServices.instance($).articleManager();
        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
        rvList.toRecycleView().setLayoutManager(layoutManager);

        refreshManager = $.createRefreshManager(ArtcileListBigAdapter.class, rvList, new MQRefreshManager.MQRefreshListener() {

            @Override
            public void onLoadMore(MQRefreshManager currentRefreshManager) {
                load(false, false);

            }

            @Override
            public void onRefresh(MQRefreshManager currentRefreshManager) {
                load(false, true);
            }
        }, new JPFooterView($.getContext()));

        rl_list.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        // The refresh manager is created above before this call, since the callback uses it. Only
        // this first load shows the dialog.
        load(true, true);
    }
}
