// Stand-in for com.andview.refreshview.XRefreshViewFooter (library com.andview:refreshview, the fork
// the app used, not on Maven Central): XRefreshView's default load-more footer, a status line built
// in code. setMessage(String) is the fork's member that replaces the status text.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;

public class XRefreshViewFooter extends LinearLayout implements IFooterCallBack {
    private final ProgressBar mProgress;
    private final TextView mText;
    private String mMessage;
    private boolean mShowing = true;

    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mProgress = new ProgressBar(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(mProgress, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setPadding(pad / 2, 0, 0, 0);
        addView(mText);
        onStateReady();
    }

    public void setMessage(String message) {
        mMessage = message;
        mText.setText(message);
    }

    private void state(boolean busy, String text) {
        mProgress.setVisibility(busy ? VISIBLE : GONE);
        mText.setText(mMessage != null ? mMessage : text);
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
