/*
 * Shows a two-column staggered grid of creator entries with pull-to-refresh and paged load-more,
 * and puts a camera button on the nav bar that starts a new post from a picked photo. onInit sets
 * up the nav bar, grid, refresh manager and custom header, then makes the first request. Every
 * later request comes from the refresh manager's listener calling load. The refresh manager owns
 * paging: load reads its page and page size and hands results back to it with the refresh flag.
 */
package com.mimevan.excel.app.fragment.main;

import android.net.Uri;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;
import com.mimevan.excel.service.api.ArticleService;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.CreatePostActivity;
import com.mimevan.excel.app.adapter.main.CreatorAdapter;
import com.mimevan.excel.app.fragment.base.BaseLazyFragment;
import com.mimevan.excel.app.view.main.JPFooterView;
import com.mimevan.excel.app.view.main.JPHeaderView;

import java.util.ArrayList;
import java.util.List;

import app.media.PhotoPicker;
import max.main.ViewElement;
import max.main.manager.RefreshManager;
import max.main.android.widget.refresh.MRefreshLayout;

public class CommunityFragment extends BaseLazyFragment {
    Element rv_list;

    Element rl_main;

    /**
     * Created in onInit; load dereferences it, so load must not run before onInit.
     */
    RefreshManager<CreatorAdapter> refreshManager;

    void initNav() {
        getBaseActivity().showNavBar("作品", false);
        getBaseActivity().getNavBar().showShadow();
        getBaseActivity().showNavBarRightButton(R.mipmap.nav_icon_camera, new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                // open the picture picker; only a picked photo opens CreatePostActivity, cancelled
                // picks are ignored
                PhotoPicker.create(appContext).requestPhoto(new PhotoPicker.CropOptions(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        if (apiResult.isSuccess()) {
                            List<Uri> result = new ArrayList<>();
                            result.add(apiResult.getDataAs(Uri.class));
                            CreatePostActivity.open(appContext, result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onInit(ViewElement element) {
        initNav();

        // Two spans in vertical orientation, since 1 is StaggeredGridLayoutManager.VERTICAL.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
        rv_list.toRecycleView().setLayoutManager(layoutManager);
        // Pages hold 20 items; pull-to-refresh and load-more both fetch without the blocking
        // overlay, which only the first load shows.
        refreshManager = appContext.createRefreshManager(CreatorAdapter.class, rv_list, 20, new RefreshManager.RefreshListener() {
            @Override
            public void onLoadMore(RefreshManager rm) {
                load(false, false);
            }

            @Override
            public void onRefresh(RefreshManager rm) {
                load(false, true);
            }
        }, new JPFooterView(appContext.getContext()));

        rl_main.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));
        // The first fetch shows the loading overlay and counts as a refresh.
        load(true, true);
    }

    /**
     * loading toggles the overlay; refresh is passed on to the refresh manager so it knows whether
     * a reload or a next page succeeded or failed.
     */
    void load(boolean loading, boolean refresh) {
        if (loading) {
            appContext.openLoading();
        }
        ArticleService.instance(appContext).loadCreators(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Closed whatever the outcome, matching the open above.
                if (loading) {
                    appContext.closeLoading();
                }

                if (result.isSuccess()) {
                    List list = result.getDataAs(List.class);
                    refreshManager.loadSuccess(refresh, list);
                } else {
                    // On failure the manager is told which kind of load failed, and the server
                    // message is shown as a toast.
                    refreshManager.loadError(refresh);
                    appContext.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_community;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Re-applies the title, shadow and camera button, since the nav bar belongs to the hosting
        // activity.
        initNav();
    }
}
