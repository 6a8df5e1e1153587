/*
 * Shows a paged, pull-to-refresh list of articles for one category. Factory methods set
 * categoryId, type and grid mode, and setters configure the key, header layout, hits flag and lazy
 * loading before init. onInit chooses a two-column staggered grid or a linear list and creates a
 * RefreshManager whose refresh and load-more callbacks call load. It then configures the adapter,
 * starts the first load and attaches a header. load resets paging on refresh, asks
 * VideoViewRecorder.getList for the current page and hands the outcome back to the refresh
 * manager.
 */
package com.mimevan.excel.app.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andview.refreshview.XRefreshView;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.adapter.main.ArtcileListAdapter;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.app.view.main.JPFooterView;
import com.mimevan.excel.app.view.main.JPHeaderView;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

import max.main.ViewElement;
import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;

import callback.ResultCallback;

import app.account.VideoViewRecorder;

public class CategoryListFragment extends BaseFragment {
    public Element rvList;
    RefreshManager<ArtcileListAdapter> refreshManager;
    /**
     * Delegates to the (int, int) overload with type -1, leaving staggeredGrid at its default
     * false.
     */
    public static CategoryListFragment instance(int categoryId) {
        return instance(categoryId, -1);
    }

    Element rl_list;

    /**
     * Sets type to -1, the same value the single-argument factory produces.
     */
    public static CategoryListFragment instance(int categoryId, boolean isGraid) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.categoryId = categoryId;
        fragment.staggeredGrid = isGraid;
        fragment.type = -1;
        return fragment;
    }
    public static CategoryListFragment instance(int categoryId, int type,boolean isGraid) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.categoryId = categoryId;
        fragment.staggeredGrid = isGraid;
        fragment.type = type;
        return fragment;
    }




    /**
     * Leaves staggeredGrid at false, so this fragment uses the linear layout.
     */
    public static CategoryListFragment instance(int categoryId, int type) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.categoryId = categoryId;
        fragment.type = type;
        return fragment;
    }

    VideoViewRecorder articleManager;
    /**
     * Passed unchanged to getList on every load; starts empty, and setKey affects only later
     * loads.
     */
    String key = "";
    int categoryId;
    /**
     * Forwarded unchanged to getList; the factories without a type argument set -1.
     */
    int type;
    public int getCategoryId() {
        return categoryId;
    }


    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Page size handed to the refresh manager; load reads it back through
     * refreshManager.getPageSize().
     */
    int pagesize = 10;

    boolean staggeredGrid = false;

    boolean lazyLoading = true;

    /**
     * Layout id for an optional list header; 0 or below means none, and then a staggered grid gets
     * the built-in header instead.
     */
    int customerHeaderLayout;

    /**
     * Only onInit reads this, so it must be set before init to have any effect.
     */
    public void setCustomerHeaderLayout(int layoutId) {
        this.customerHeaderLayout = layoutId;
    }

    boolean hideHits = false;
    /**
     * Read only in onInit, so calls made after init never reach the adapter.
     */
    public void setHideHits(boolean hideHits) {
        this.hideHits = hideHits;
    }



    /**
     * Called once from onInit with the inflated custom header view, and never when no custom
     * header layout was set.
     */
    public interface OnSetCustomerHeaderViewListener {
        void onSetCustomerHeaderView(View headerView);
    }
    OnSetCustomerHeaderViewListener onSetCustomerHeaderViewListener;


    public void setOnSetCustomerHeaderViewListener(OnSetCustomerHeaderViewListener onSetCustomerHeaderViewListener) {
        this.onSetCustomerHeaderViewListener = onSetCustomerHeaderViewListener;
    }



    /**
     * Called on every pull-to-refresh, before the reload, but only once a custom header exists.
     */
    public interface OnRefreshCustomerHeaderViewListener {
        void onRefreshCustomerHeaderView(View headerView);
    }
    OnRefreshCustomerHeaderViewListener onRefreshCustomerHeaderViewListener;


    public void setOnRefreshCustomerHeaderViewListener(OnRefreshCustomerHeaderViewListener onRefreshCustomerHeaderViewListener) {
        this.onRefreshCustomerHeaderViewListener = onRefreshCustomerHeaderViewListener;
    }




    /**
     * Returns the inherited lazy-loading layout only while lazyLoading is true, otherwise 0.
     */
    @Override
    public int getLazyLoadingLayout() {
        if(lazyLoading) {
            return super.getLazyLoadingLayout();
        }
        return 0;
    }

    /**
     * Stays null unless onInit inflated a custom header; while it is null, refresh skips the
     * header listener.
     */
    View customer_view_header;

    public Element getListView() {
        return rvList;
    }

    public void setLazyLoading(boolean lazyLoading) {
        this.lazyLoading = lazyLoading;
    }

    /**
     * Takes effect on the next load; a 0 still present when onInit runs is replaced by the
     * fallback category.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onInit(ViewElement $) {
        // fall back to the default category when none was set
        if (categoryId == 0) {
            categoryId = Integer.parseInt("153");
        }

        // Created before the load call below, which reads it.
        articleManager = VideoViewRecorder.create(appContext);


        RecyclerView.LayoutManager layoutManager = null;

        // Staggered mode uses two vertical columns with gap handling off; otherwise a
        // single-column LinearLayoutManager is used.
        if(staggeredGrid) {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL){
                @Override

                public int getItemViewType(View view) {
                    int itemViewType = super.getItemViewType(view);
                    return itemViewType;
                }

                @Override

                public void onScrollStateChanged(int state) {
                    super.onScrollStateChanged(state);

                }
            };
            ((StaggeredGridLayoutManager)layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        } else {
            layoutManager = new LinearLayoutManager(getContext());
        }
        rvList.toRecycleView().setLayoutManager(layoutManager);

        // Load-more fetches the next page without the loading indicator; refresh first lets the
        // custom header listener update the header, then reloads from page 1.
        refreshManager = appContext.createRefreshManager(ArtcileListAdapter.class, rvList, pagesize, new RefreshManager.RefreshListener() {
            @Override
            public void onLoadMore(RefreshManager manager) {
                load(false, false);
            }

            @Override
            public void onRefresh(RefreshManager manager) {
                if(customer_view_header != null && (onRefreshCustomerHeaderViewListener != null ) ) {
                   onRefreshCustomerHeaderViewListener.onRefreshCustomerHeaderView(customer_view_header);
                }

                load(false, true);
            }
        }, new JPFooterView(appContext.getContext()));

        // Type and tag are always hidden on this adapter, while grid mode and hits follow the
        // fragment's fields.
        refreshManager.getAdapter().setGrid(staggeredGrid);
        refreshManager.getAdapter().setHideType(true);
        refreshManager.getAdapter().setHideTag(true);

        refreshManager.getAdapter().setHideHits(hideHits);

        rl_list.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));

        // The first load shows the loading indicator and resets paging to page 1.
        load(true, true);


        // A custom header takes precedence over the built-in staggered-grid header. Either one is
        // inflated against the RecyclerView with false as the third argument, then handed to the
        // adapter as its header element.
        if(customerHeaderLayout > 0) {
            ViewElement headerView = appContext.layoutInflateResId(customerHeaderLayout, rvList.toView(RecyclerView.class), false);
            refreshManager.getAdapter().setHeaderElement(headerView);

            if(onSetCustomerHeaderViewListener != null) {
                onSetCustomerHeaderViewListener.onSetCustomerHeaderView(headerView.toView());
            }
            customer_view_header = headerView.toView();

        } else if(staggeredGrid) {
            ViewElement headerView = appContext.layoutInflateResId(R.layout.view_jiqiao_list_header, rvList.toView(RecyclerView.class), false);
            refreshManager.getAdapter().setHeaderElement(headerView);
        }

    }

    @Override
    public int onLayout() {
        return R.layout.fragment_category_list;
    }


    /**
     * Uses the cache by default.
     */
    public void load(boolean openLoading, boolean refresh) {
        load(openLoading, refresh, true);
    }

    /**
     * On refresh, the page goes back to 1 and both the refresh manager and the XRefreshView clear
     * their load-complete flag before the request. For example, after pages 1 to 3 reached the
     * end, a refresh asks for page 1 with size 10 and allows load-more again.
     */
    public void load(boolean openLoading, boolean refresh, boolean cache) {
        if(openLoading) {
            appContext.openLoading();
        }

        if(refresh) {
            refreshManager.setPage(1);
            refreshManager.setLoadComplete(false);
            rl_list.toView(XRefreshView.class).setLoadComplete(false);
        }


      // categoryId is sent as its decimal string, so 42 becomes "42"; page and size are read from
      // the refresh manager at call time.
      articleManager.getList(refreshManager.getPage(), refreshManager.getPageSize(), key, categoryId + "", type, cache, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
              // The loading indicator is closed only when this call opened it, whatever the
              // result.
              if(openLoading) {
                  appContext.closeLoading();
              }
                if(result.isSuccess()) {
                    // The data is read as a raw List and passed to loadSuccess together with the
                    // refresh flag.
                    List list = result.getDataAs(List.class);

                    refreshManager.loadSuccess(refresh, list);

                } else {
                    // On failure only the refresh flag is passed on, and the list is left as the
                    // refresh manager keeps it.
                    refreshManager.loadError(refresh);
                }

            }
        });

    }



}
