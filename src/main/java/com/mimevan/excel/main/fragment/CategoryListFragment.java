/*
 * Shows one category's articles as a paged list or a two-column staggered grid, with
 * pull-to-refresh, load-more and an optional header view. The factories and setters only store
 * options. onInit reads all of them at once to choose the layout manager, configure the adapter,
 * pick a header and start the first load, so they must be called before the fragment is
 * initialised. After that, the refresh manager drives load for every refresh and load-more, and
 * load takes the page to fetch from it and returns the rows to it.
 */
package com.mimevan.excel.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.mimevan.excel.R;
import com.mimevan.excel.business.AppServices;
import com.mimevan.excel.business.manager.article.ArticleManager;
import com.mimevan.excel.business.result.ApiResult;
import com.mimevan.excel.business.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.ArtcileListAdapter;
import com.mimevan.excel.main.widget.JPFooterView;
import com.mimevan.excel.main.widget.JPHeaderView;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class CategoryListFragment extends BaseTabFragment {
    /**
     * Layout id of an optional caller-supplied header; 0 or less means none, in which case a
     * staggered grid gets a built-in header instead.
     */
    int customerHeaderLayout;

    @MQBindElement(R.id.rv_list)
    ProElement rvList;

    @MQBindElement(R.id.rl_list)
    ProElement rl_list;

    ArticleManager articleManager;

    /**
     * Set only when a custom header layout was inflated; it stays null otherwise, which disables
     * the refresh header callback.
     */
    View customer_view_header;

    /**
     * 0 means unset, and onInit replaces it with a fixed default.
     */
    int categoryId;

    MQRefreshManager<ArtcileListAdapter> refreshManager;
    /**
     * Page size handed to the refresh manager when onInit creates it; changing it afterwards has
     * no effect.
     */
    int pagesize = 30;

    boolean staggeredGrid = false;

    boolean hideHits = false;

    public int getCategoryId() {
        return categoryId;
    }

    public ProElement getListView() {
        return rvList;
    }

    public static CategoryListFragment instance(int categoryId) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.categoryId = categoryId;
        return fragment;
    }

    public static CategoryListFragment instance(int categoryId, boolean isStaggeredGrid) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.categoryId = categoryId;
        fragment.staggeredGrid = isStaggeredGrid;
        return fragment;
    }

    /**
     * Defaults clearCache to true.
     */
    public void load(boolean showLoading, boolean refresh) {
        load(showLoading, refresh, true);
    }

    public void load(boolean showLoading, boolean refresh, boolean clearCache) {
        if (showLoading) {
            $.openLoading();
        }
        // A refresh restarts paging at page 1 and clears the finished flags in both the manager
        // and the refresh view, so load-more works again even after the last page was reached
        // earlier.
        if (refresh) {
            refreshManager.setPage(1);
            refreshManager.setIsDone(false);
            rl_list.toView(XRefreshView.class).setLoadComplete(false);
        }

        // The category id is sent as a string; page and size are read from the manager after any
        // reset above, so a refresh made while on page 4 asks for page 1.
        articleManager.loadArticles(categoryId + "", "-1", refreshManager.getPage(), refreshManager.getPageSize(), clearCache, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (showLoading) {
                    $.closeLoading();
                }

                // Successful rows go to the manager along with the refresh flag; failures are
                // reported only to the manager, with no message shown.
                if (result.isSuccess()) {
                    List list = result.getData(List.class);
                    refreshManager.loadData(refresh, list);
                } else {
                    refreshManager.error(refresh);
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_category_list;
    }

    /**
     * Called once in onInit with the newly inflated custom header, so it must be set before onInit
     * or it is never called.
     */
    OnSetCustomerHeaderViewListener onSetCustomerHeaderViewListener;
    public void setOnSetCustomerHeaderViewListener(OnSetCustomerHeaderViewListener onSetCustomerHeaderViewListener) {
        this.onSetCustomerHeaderViewListener = onSetCustomerHeaderViewListener;
    }
    public interface OnSetCustomerHeaderViewListener {
        void onSetCustomerHeaderView(View view);
    }

    /**
     * Called before each pull-to-refresh reload with the custom header, but only if one was
     * inflated.
     */
    OnRefreshCustomerHeaderViewListener onRefreshCustomerHeaderViewListener;

    public void setOnRefreshCustomerHeaderViewListener(OnRefreshCustomerHeaderViewListener onRefreshCustomerHeaderViewListener) {
        this.onRefreshCustomerHeaderViewListener = onRefreshCustomerHeaderViewListener;
    }

    public interface OnRefreshCustomerHeaderViewListener {
        void onRefreshCustomerHeaderView(View view);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCustomerHeaderLayout(int customerHeaderLayout) {
        this.customerHeaderLayout = customerHeaderLayout;
    }

    public void setHideHits(boolean hideHits) {
        this.hideHits = hideHits;
    }

    @Override
    public void onInit(MQElement element) {
        if (categoryId == 0) {
            categoryId = Integer.parseInt("16");
        }

        articleManager = AppServices.instance($).getArticleManager();

        RecyclerView.LayoutManager layoutManager;

        // Staggered mode uses two vertical spans with gap handling off (0 is GAP_HANDLING_NONE);
        // otherwise a plain vertical list is used.
        if (staggeredGrid) {
            layoutManager = new StaggeredGridLayoutManager(2, 1) {
                @Override
                public int getItemViewType(View child) {
                    return super.getItemViewType(child);
                }

                @Override
                public void onScrollStateChanged(int state) {
                    super.onScrollStateChanged(state);
                }
            };

            ((StaggeredGridLayoutManager) layoutManager).setGapStrategy(0);
        } else {
            layoutManager = new LinearLayoutManager(getContext());
        }

       rvList.toRecycleView().setLayoutManager(layoutManager);

        // Load-more fetches the next page and refresh restarts at page 1, both without the
        // overlay.
        refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvList, pagesize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager rm) {
                load(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager rm) {

                // The header callback runs before the reload starts, not after its data arrives.
                if (customer_view_header != null && onRefreshCustomerHeaderViewListener != null) {
                    onRefreshCustomerHeaderViewListener.onRefreshCustomerHeaderView(customer_view_header);
                }

                load(false, true);
            }
        }, new JPFooterView($.getContext()));
        rl_list.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        refreshManager.getAdapter().setGrid(staggeredGrid);
        // Type and tag labels are always hidden in this list; only hit counts follow the setter.
        refreshManager.getAdapter().setHideType(true);
        refreshManager.getAdapter().setHideTag(true);
        refreshManager.getAdapter().setHideHits(hideHits);

        // The first load starts with the overlay shown, before any header is attached to the
        // adapter.
        load(true, true);
        if (customerHeaderLayout > 0) {
            // Inflated against the RecyclerView for its layout params but not attached to it,
            // since the adapter places the view as its header.
            MQElement viewElement = $.layoutInflateResId(customerHeaderLayout, rvList.toView(RecyclerView.class), false);
            refreshManager.getAdapter().setHeaderElement(viewElement);

            if (onSetCustomerHeaderViewListener != null) {
                onSetCustomerHeaderViewListener.onSetCustomerHeaderView(viewElement.toView());
            }
            // Kept so the refresh callback can pass the same view each time.
            customer_view_header = viewElement.toView();
        }
        else if (staggeredGrid) {
            // Built-in header used only for staggered grids without a custom header; it is not
            // stored, so the refresh callback never receives it.
            MQElement viewElement = $.layoutInflateResId(R.layout.view_jiqiao_list_header, rvList.toView(RecyclerView.class), false);
            refreshManager.getAdapter().setHeaderElement(viewElement);
        }
    }
}
