/*
 * Shows the user's collected posts as a paged pull-to-refresh list. onInit builds a RefreshManager
 * whose refresh and load-more callbacks both call load. load fetches one page from
 * CollectionManager and hands the mapped posts back to the refresh manager. A refresh switches
 * between the list container and the empty text depending on whether the first page has rows,
 * while load-more only appends. The page number and size come from the refresh manager, which is
 * created with pagesize.
 */
package com.mimevan.excel.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.CollectionManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.ArtcileListAdapter;
import com.mimevan.excel.app.view.main.JPFooterView;
import com.mimevan.excel.app.view.main.JPHeaderView;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.response.CollectionModel;

import java.util.List;

import data.ListUtils;

import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;

import callback.ResultCallback;

public class CollectionActivity extends AppBaseActivity {
    Element tvEmpty;
    Element rlMain;
    Element rvMain;
    RefreshManager<ArtcileListAdapter> refreshManager;
    /**
     * Page size given to the refresh manager when it is created; load reads it back through
     * getPageSize rather than using this field.
     */
    int pagesize = 10;
    CollectionManager collectionManager;

    public static void open() {
        AppBaseActivity.open(CollectionActivity.class);
    }

    /**
     * isLoading decides whether a loading overlay opens before the request. isRefresh selects
     * replace or append in loadSuccess and whether the empty state is checked again. The first
     * call from onInit passes true for both, and the pull gestures pass false for isLoading.
     */
    void load(boolean isLoading, boolean isRefresh) {
        if(isLoading) {
            appContext.openLoading();
        }

        collectionManager.getCollectionList(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(isRefresh) {
                    appContext.closeLoading();
                }

                if (result.isSuccess()) {
                    List list = result.getDataAs(List.class);

                    if(isRefresh) {
                        // A null or empty first page, such as zero collected posts, hides the list
                        // container and shows the empty text; load-more results never change this
                        // visibility.
                        if(list == null || list.size() == 0) {
                            rlMain.visible(View.GONE);
                            tvEmpty.visible(View.VISIBLE);
                        } else {
                            rlMain.visible(View.VISIBLE);
                            tvEmpty.visible(View.GONE);
                        }
                    }

                    // The raw list is converted through CollectionModel.toPosts and
                    // ListUtils.toList and handed over with isRefresh, so the manager can tell a
                    // reload from an append.
                    refreshManager.loadSuccess(isRefresh, ListUtils.toList(CollectionModel.toPosts(list)));
                } else {
                    // A failed reload hides the list completely. A failed reload or load-more is
                    // reported to the refresh manager so it can end its loading state.
                    if(isRefresh) {
                        rlMain.visible(View.GONE);
                        tvEmpty.visible(View.VISIBLE);
                        refreshManager.loadError(isRefresh);
                    } else {
                        refreshManager.loadError(isRefresh);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppStatManager.create(appContext).recordEventValue("400", "进入收藏页面");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected void onInit() {
        collectionManager = CollectionManager.create(appContext);

        AppStatManager.create(appContext).recordEventDetail("400", "进入收藏页面");

        showNavBar("收藏", true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Gives the recycler view a vertical linear layout before the refresh manager attaches its
        // adapter to the same view.
        rvMain.toRecycleView().setLayoutManager(layoutManager);


        refreshManager = appContext.createRefreshManager(ArtcileListAdapter.class, rvMain, pagesize, new RefreshManager.RefreshListener() {
            @Override
            public void onLoadMore(RefreshManager refreshManager) {
                // 加载更多
                load(false, false);
            }

            @Override
            public void onRefresh(RefreshManager refreshManager) {
                load(false, true);
            }
        }, new JPFooterView(appContext.getContext()));

        // The custom header goes on the refresh layout held by rlMain, while the footer was passed
        // to the refresh manager above.
        rlMain.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));

        refreshManager.getAdapter().setType(176);
        refreshManager.getAdapter().setHideTag(true);

        load(true, true);
    }
}
