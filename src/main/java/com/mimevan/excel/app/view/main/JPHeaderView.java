/*
 * Header for an XRefreshView pull-to-refresh area that shows a frame animation from mipmap
 * resources named frame_ plus an index. While the user drags, onHeaderMove picks a frame from the
 * pull fraction. During a refresh, an interval moves forward two frames per tick, and
 * onStateFinish stops it after a delay of 100. The layout comes from onLayout, and iv_loading is
 * set by the binder.
 */
package com.mimevan.excel.app.view.main;

import android.content.Context;
import android.util.AttributeSet;

import com.mimevan.excel.R;

import max.main.ViewElement;
import max.main.android.widget.BaseView;
import max.main.manager.IntervalManager;

import com.andview.refreshview.callback.IHeaderCallBack;

import max.main.util.AsyncTaskRunner;

public class JPHeaderView extends BaseView implements IHeaderCallBack {

    ViewElement iv_loading;

    int sum = 70;
    int curr = 0;

    IntervalManager intervalManager;

    public JPHeaderView(Context context) {
        super(context);
    }

    public JPHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {

    }

    @Override
    public int onLayout() {
        return R.layout.widget_jp_header;
    }

    @Override
    public void onStateNormal() {

    }

    @Override
    public void onStateReady() {

    }

    @Override
    public void onHeaderMove(double v, int i, int i1) {
        // Once the refresh animation is running, dragging no longer changes the frame.
        if(intervalManager != null && intervalManager.isRunning()) {
            return;
        }

        // Example: v = 1.0 gives 70 × 1.0 × 0.4 = 28, so frame_28 is shown; v = 0.05 gives 1.4,
        // which becomes frame_1. Any v above 2.5 goes past sum and wraps to frame_0.
        curr = (int)(sum * v * 0.4);

        if(curr == 0) {
            curr = 0;
        }

        if(curr > sum){
            curr = 0;
        }

        iv_loading.image(appContext.resource("frame_"+ curr, "mipmap"));
    }

    private void start() {
        if(intervalManager == null) {
            intervalManager = appContext.interval();
        }

        intervalManager.start(1, new IntervalManager.OnIntervalListener() {
            @Override
            public void onInterval(IntervalManager intervalManager) {
                iv_loading.image(appContext.resource("frame_"+ curr, "mipmap"));
                // Carries on from the frame where the drag left off, wrapping to 0 after sum.
                curr = curr + 2;
                if(curr>sum){
                    curr = 0;
                }
            }
        });
    }

    @Override
    public void onStateRefreshing() {
        start();
    }

    @Override
    public void onStateFinish(boolean is_hide_headerView_directly) {
        appContext.util().async().delay(100, new AsyncTaskRunner.DataLoadCallback() {
            @Override
            public void onFinish() {
                if(intervalManager != null) {
                    intervalManager.stop();
                }
            }
        });

    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {

    }

    @Override
    public int getHeaderHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}
