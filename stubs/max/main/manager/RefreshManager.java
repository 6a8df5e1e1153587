// Stands in for the max.main framework (not available): paging of a RecyclerView inside an MRefreshLayout.
package max.main.manager;

import android.view.View;
import android.view.ViewParent;

import com.andview.refreshview.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import max.main.android.opt.RecyclerAdapter;

public class RefreshManager<A> {
    private final A adapter;
    private final XRefreshView refreshView;
    private final int pageSize;
    private int page = 1;

    public interface RefreshListener {
        void onRefresh(RefreshManager manager);

        void onLoadMore(RefreshManager manager);
    }

    /** Wires pull-down and load-more of the XRefreshView that encloses recycler (pages are 1-based). */
    public RefreshManager(A adapter, View recycler, int pageSize, RefreshListener listener, View footer) {
        this.adapter = adapter;
        this.pageSize = pageSize;
        ViewParent p = recycler.getParent();
        while (p != null && !(p instanceof XRefreshView)) p = p.getParent();
        refreshView = (XRefreshView) p;
        if (refreshView == null) return;
        if (footer != null) refreshView.setCustomFooterView(footer);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // pulling down reloads from the first page
                reset(true);
                listener.onRefresh(RefreshManager.this);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                listener.onLoadMore(RefreshManager.this);
            }
        });
    }

    public A getAdapter() {
        return adapter;
    }

    /** The page to request next. */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** Replaces (refresh) or appends the page, advances the page and marks the end when the page is short. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadSuccess(boolean refresh, List data) {
        RecyclerAdapter a = (RecyclerAdapter) adapter;
        List list = data == null ? new ArrayList() : data;
        if (refresh || a.getDataSource() == null) a.setDataSource(new ArrayList(list));
        else a.getDataSource().addAll(list);
        a.notifyDataSetChanged();
        page++;
        stop(refresh);
        setLoadComplete(list.size() < pageSize);
    }

    /** Stops the animation and keeps the data. */
    public void loadError(boolean refresh) {
        stop(refresh);
    }

    /** Back to page 1, more pages expected. */
    public void reset(boolean refresh) {
        page = 1;
        setLoadComplete(false);
    }

    public void setLoadComplete(boolean complete) {
        if (refreshView != null) refreshView.setLoadComplete(complete);
    }

    private void stop(boolean refresh) {
        if (refreshView == null) return;
        if (refresh) refreshView.stopRefresh();
        else refreshView.stopLoadMore();
    }
}
