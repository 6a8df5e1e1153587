// Stand-in for com.andview.refreshview.XRefreshViewFooter (library com.andview:refreshview, the fork
// the app used, not on Maven Central): XRefreshView's default load-more footer, a status line built
// in code. setMessage(String) is the fork's member that replaces the status text.
package com.andview.refreshview;

import android.content.Context;
import android.view.View;

import com.andview.refreshview.callback.IFooterCallBack;

public class XRefreshViewFooter extends StatusLine implements IFooterCallBack {
    private boolean mShowing = true;

    public XRefreshViewFooter(Context context) {
        super(context);
        onStateReady();
    }

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.notifyLoadMore();
            }
        });
    }

    @Override
    public void onStateReady() {
        state(false, "上拉加载更多");
    }

    @Override
    public void onStateRefreshing() {
        state(true, "正在加载...");
    }

    @Override
    public void onReleaseToLoadMore() {
        state(false, "松开载入更多");
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        state(false, "加载完成");
    }

    @Override
    public void onStateComplete() {
        state(false, "没有更多数据了");
    }

    @Override
    public void show(boolean show) {
        mShowing = show;
        setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public int getFooterHeight() {
        return getMeasuredHeight();
    }
}
