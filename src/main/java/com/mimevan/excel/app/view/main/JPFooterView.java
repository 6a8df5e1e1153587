/*
 * Footer for an XRefreshView load-more area that shows either a text message or an animated
 * loading image. While loading, a repeating interval steps through mipmap frames named frame_0,
 * frame_2 and so on up to sum, then wraps to 0. onStateFinish stops the interval after a delay of
 * 100. The layout is inflated by onInit, while onLayout returns 0. The showing flag makes show
 * ignore calls that repeat the current value.
 */
package com.mimevan.excel.app.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mimevan.excel.R;

import max.main.ViewElement;
import max.main.android.widget.BaseView;
import max.main.manager.IntervalManager;

import com.andview.refreshview.callback.IFooterCallBack;

import max.main.util.AsyncTaskRunner;

public class JPFooterView extends BaseView implements IFooterCallBack {

    ViewElement iv_loading;
    ViewElement tv_message;

    /**
     * Highest frame index: stepping by 2 from 0 shows frames 0, 2, …, 70; the next step gives 72 >
     * 70, which wraps to 0.
     */
    int sum = 70;
    int curr = 0;

    IntervalManager intervalManager;

    public JPFooterView(Context context) {
        super(context);
    }

    public JPFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {
        ViewElement content = appContext.layoutInflateResId(R.layout.widget_jp_footer, this);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        iv_loading = content.find(R.id.iv_loading);
        tv_message = content.find(R.id.tv_message);
    }

    @Override
    public int onLayout() {
        return 0;
    }

    /**
     * this is need to do something for loadMoreView show or hide
     */
    @Override
    public void show(boolean show) {
        // Hiding only flips the flag; onStateFinish is what stops the animation.
        if (show == showing) {
            return;
        }
        showing = show;
        if (show) {
            // The values match View.GONE (8) and View.VISIBLE (0).
            tv_message.visible(8);
            iv_loading.visible(0);
            start();
        }
    }

    @Override
    public int getFooterHeight() {
        return getMeasuredHeight();
    }

    private void start() {
        // The interval manager is created once and then reused by each later start.
        if(intervalManager == null) {
            intervalManager = appContext.interval();
        }

        intervalManager.start(1, new IntervalManager.OnIntervalListener() {
            @Override
            public void onInterval(IntervalManager intervalManager) {
                // The frame drawable is looked up by name at run time, so every even-numbered
                // frame_ resource from 0 to sum must exist.
                iv_loading.image(appContext.resource("frame_"+ curr, "mipmap"));
                curr = curr + 2;
                if(curr>sum){
                    curr = 0;
                }
            }
        });
    }

    @Override
    public void onStateRefreshing() {
        tv_message.visible(8);
        iv_loading.visible(0);

        start();
    }

    @Override
    public void callWhenNotAutoLoadMore(com.andview.refreshview.XRefreshView xRefreshView) {

    }

    @Override
    public void onReleaseToLoadMore() {}

    @Override
    public void onStateFinish(boolean is_hide_footerView_directly) {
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
    public void onStateComplete() {
        // The complete state means there is nothing more to load, so the end-of-list text replaces
        // the loading image.
        tv_message.text("- 没有更多内容 -");
        tv_message.visible(0);

        iv_loading.visible(8);
    }

    @Override
    public void onStateReady() {
        // The ready state shows the loading-data text instead of the animated image.
        tv_message.text("- 正在加载数据 -");
        tv_message.visible(0);

        iv_loading.visible(8);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * Starts as true, so the first show(true) returns early without starting the animation.
     */
    private boolean showing = true;
}
