// Stand-in for com.andview.refreshview.XRefreshViewHeader (library com.andview:refreshview, the fork
// the app used, not on Maven Central): XRefreshView's default header, a status line built in code.
// setMessage(String) is the fork's member that replaces the status text.
package com.andview.refreshview;

import android.content.Context;

import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshViewHeader extends StatusLine implements IHeaderCallBack {
    public XRefreshViewHeader(Context context) {
        super(context);
        onStateNormal();
    }

    @Override
    public void onStateNormal() {
        state(false, "下拉刷新");
    }

    @Override
    public void onStateReady() {
        state(false, "松开刷新数据");
    }

    @Override
    public void onStateRefreshing() {
        state(true, "正在刷新...");
    }

    @Override
    public void onStateFinish(boolean success) {
        state(false, success ? "刷新成功" : "刷新失败");
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        return getMeasuredHeight();
    }
}
