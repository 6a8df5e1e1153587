/*
 * Lists the resources the user has obtained, paged ten at a time through a RefreshManager, and
 * shows a text view instead of the list when a refresh returns nothing or fails. Stats events are
 * recorded under "900" when the screen is set up and when it is destroyed, and under "901" when an
 * item is tapped, after which ResourceActivity opens with that item's post id. Data is reloaded
 * with a loading dialog in onResume, not in onInit, so the list refreshes each time the screen
 * comes back to the foreground.
 */
package com.mimevan.excel.app.activity.main;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.app.AppStatManager;
import app.account.ResourceManager;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.app.adapter.main.MyResourceAdapter;
import com.mimevan.excel.model.response.ResourceOrderModel;

import java.util.List;

import max.main.android.opt.RecyclerAdapter;
import max.main.manager.RefreshManager;

public class MyResourceActivity extends AppBaseActivity {
    Element rvMyResource;
    Element rlMyResource;
    Element tvNodata;

    RefreshManager<MyResourceAdapter> refreshManager;

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(MyResourceActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records event "900" again at teardown, this time through recordEventValue rather than
        // recordEventDetail.
        AppStatManager.create(appContext).recordEventValue("900","进入我的秘籍页面");
    }

    @Override
    protected void onInit() {

        AppStatManager.create(appContext).recordEventDetail("900","进入我的秘籍页面");


        showNavBar("我的秘籍", true);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        rvMyResource.toRecycleView().setLayoutManager(recyclerViewLayoutManager);

        // Page size is 10 and no footer view is supplied. Pull-to-refresh calls
        // loadMyResource(true, false): refresh without the dialog.
        refreshManager = appContext.createRefreshManager(MyResourceAdapter.class, rvMyResource, 10, new RefreshManager.RefreshListener() {
            @Override
            public void onLoadMore(RefreshManager refreshManager) {
                loadMyResource(false,false);
            }

            @Override
            public void onRefresh(RefreshManager refreshManager) {
                loadMyResource(true,false);
            }
        }, null);
        ((MyResourceAdapter) refreshManager.getAdapter()).setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<ResourceOrderModel>() {
            @Override
            public void onItemClick(int position, ResourceOrderModel data) {

                AppStatManager.create(appContext).recordEvent("901","点击我的秘籍内容");

                // Each tap opens the resource screen for the tapped row's post id.
                ResourceActivity.open(data.getPostId());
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

        // Every resume triggers a full refresh with the dialog; this relies on refreshManager
        // already being created in onInit.
        loadMyResource(true,true);
    }

    /**
     * Argument order is (isRefresh, isLoading), the reverse of the load methods in the other list
     * screens.
     */
    void loadMyResource(boolean isRefresh, boolean isLoading) {
        if(isLoading) {
            appContext.openLoading();
        }
        ResourceManager.create(appContext).loadMyResources(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(isLoading) {
                    appContext.closeLoading();
                }
                if(result.isSuccess()) {
                    // A success first restores the list and hides the text, so an earlier empty or
                    // error state is cleared.
                    rlMyResource.visible(View.VISIBLE);
                    tvNodata.visible(View.GONE);
                    List list = result.getDataAs(List.class);
                    if(isRefresh) {
                        // Only a refresh checks for emptiness; an empty load-more page leaves the
                        // list visible. Example: a refresh returning 0 items hides the list and
                        // shows the "nothing downloaded" text.
                        if(list == null || list.size() == 0) {
                            //没有
                            tvNodata.visible(View.VISIBLE);
                            rlMyResource.visible(View.GONE);
                            tvNodata.text("您没有下载过任何秘籍~");
                        }
                    }
                    // The list is still handed to the manager even when empty, so a refresh with
                    // no items also reaches loadSuccess.
                    refreshManager.loadSuccess(isRefresh,list);
                } else {
                    // A failed refresh shows the server message in place of the list. A failed
                    // refresh or load-more goes to refreshManager.loadError.
                    if(isRefresh) {
                        tvNodata.visible(View.VISIBLE);
                        rlMyResource.visible(View.GONE);

                        tvNodata.text(result.getMessage());
                        refreshManager.loadError(isRefresh);
                    } else
                    refreshManager.loadError(isRefresh);
                }
            }
        });
    }
}
