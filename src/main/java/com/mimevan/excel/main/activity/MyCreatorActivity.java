package com.mimevan.excel.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.core.service.ArticleService;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.MyCreatorAdapter;
import com.mimevan.excel.main.widget.JPFooterView;
import com.mimevan.excel.main.widget.JPHeaderView;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

/**
 * Paged list of the user's own works, with pull-to-refresh and load-more.
 */
public class MyCreatorActivity extends BaseMainActivity {

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    int pageSize = 20;
    MQRefreshManager<MyCreatorAdapter> refreshManager;

    @Override
    protected void onInit() {
        showNavBar("我的作品",true);

        rv_main.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        // Up to pageSize (20) off-screen rows are kept instead of recycled, which is one page
        // worth.
        rv_main.toMQRecycleView().setItemViewCacheSize(pageSize); //避免回收

        refreshManager = $.createRefreshManager(MyCreatorAdapter.class, rv_main, pageSize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                // The argument order is (isLoading, isRefresh). Paging passes false for isLoading
                // because the footer shows its own progress.
                load(false,false);
            }

            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false,true);
            }
        },new JPFooterView($.getContext()));

        //设置下拉刷新头
        rl_main.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));



        // Only this first load shows the blocking loading view.
        load(true,true);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_my_creator;
    }

    /**
     * The page and page size are read from refreshManager when the request is made.
     */
    void load(boolean isLoading,boolean isRefresh) {
        if(isLoading) {
            openLoading();
        }
        ArticleService.instance($).loadMyCreations(refreshManager.getPage(),refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(isLoading) {
                    closeLoading();
                }
                if (result.isSuccess()) {
                    refreshManager.loadData(isRefresh, result.getData(List.class));
                } else {
                    // Failure is reported to the manager so the header or footer can leave its
                    // loading state.
                    refreshManager.error(isRefresh);
                }

            }
        });

    }

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(MyCreatorActivity.class);
    }
}
