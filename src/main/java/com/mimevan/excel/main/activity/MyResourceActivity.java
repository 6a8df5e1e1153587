package com.mimevan.excel.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.MyResourceAdapter;
import com.mimevan.excel.model.response.ResourceOrderModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;

/**
 * Paged list of downloaded resources, with page size 10. Tapping a row opens that resource.
 */
public class MyResourceActivity extends BaseMainActivity {
    @MQBindElement(R.id.rv_my_resource)
    ProElement rvMyResource;
    @MQBindElement(R.id.rl_my_resource)
    ProElement rlMyResource;
    @MQBindElement(R.id.tv_nodata)
    ProElement tvNodata;

    MQRefreshManager<MyResourceAdapter> refreshManager;

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(MyResourceActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This page id matches the onPageStart call in onInit, so the two stat events pair up.
        AppServices.instance($).stat().onPageEnd("900","进入我的秘籍页面");
    }

    @Override
    protected void onInit() {

        AppServices.instance($).stat().onPageStart("900","进入我的秘籍页面");


        showNavBar("我的秘籍", true);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        rvMyResource.toRecycleView().setLayoutManager(recyclerViewLayoutManager);

        // No footer view is passed here, unlike the creator and order lists.
        refreshManager = $.createRefreshManager(MyResourceAdapter.class, rvMyResource, 10, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                // This method's argument order is (isRefresh, isLoading), the reverse of load() in
                // the other list activities.
                loadMyResource(false,false);
            }

            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                // A pull-to-refresh reloads from the start without the blocking loading view.
                loadMyResource(true,false);
            }
        });
        ((MyResourceAdapter) refreshManager.getAdapter()).setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<ResourceOrderModel>() {
            @Override
            public void onItemClick(int position, ResourceOrderModel data) {

                AppServices.instance($).stat().onEvent("901","点击我的秘籍内容");

                ResourceActivity.open(MyResourceActivity.this,data.getPostId());
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_my_resource;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is loaded here, not in onInit, so it reloads every time the page comes back
        // into view, first show included.
        loadMyResource(true,true);
    }

    void loadMyResource(boolean isRefresh, boolean isLoading) {
        if(isLoading) {
            $.openLoading();
        }
        AppServices.instance($).resource().loadMyResources(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(isLoading) {
                    $.closeLoading();
                }
                if(result.isSuccess()) {
                    // Success first shows the list. An empty refresh then switches to the no-data
                    // text below.
                    rlMyResource.visible(View.VISIBLE);
                    tvNodata.visible(View.GONE);
                    List list = result.getData(List.class);
                    if(isRefresh) {
                        // A null list counts as empty.
                        if(list == null || list.size() == 0) {
                            //没有
                            tvNodata.visible(View.VISIBLE);
                            rlMyResource.visible(View.GONE);
                            tvNodata.text("您没有下载过任何秘籍~");
                        }
                    }
                    // Runs for empty results too, so a refresh clears the old rows.
                    refreshManager.loadData(isRefresh,list);
                } else {
                    // A failed refresh shows the server message in place of the list. Only a
                    // failed load-more goes to refreshManager.error.
                    if(isRefresh) {
                        tvNodata.visible(View.VISIBLE);
                        rlMyResource.visible(View.GONE);

                        tvNodata.text(result.getMessage());
                    } else
                    refreshManager.error(isRefresh);
                }
            }
        });
    }
}
