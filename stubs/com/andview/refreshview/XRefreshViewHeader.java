// Stand-in for com.andview.refreshview.XRefreshViewHeader (library com.andview:refreshview, the fork
// the app used, not on Maven Central): XRefreshView's default header, a status line built in code.
// setMessage(String) is the fork's member that replaces the status text.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshViewHeader extends LinearLayout implements IHeaderCallBack {
    private final ProgressBar mProgress;
    private final TextView mText;
    private String mMessage;

    public XRefreshViewHeader(Context context) {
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
        onStateNormal();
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
