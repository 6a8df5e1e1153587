// Stand-in for XRefreshView's header callback com.andview.refreshview.callback.IHeaderCallBack
// (library com.andview:refreshview, not on Maven Central): the states a pull-to-refresh header goes through.
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();
}
