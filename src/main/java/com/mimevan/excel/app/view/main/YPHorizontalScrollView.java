/*
 * A horizontal scroll view that passes each scroll change on to one registered listener and can
 * tell whether its content is scrolled to within a given distance of the right end.
 */
package com.mimevan.excel.app.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class YPHorizontalScrollView extends HorizontalScrollView {

    OnScrollChangedListener scrollListener;

    public YPHorizontalScrollView(Context context) {
        super(context);
    }

    public YPHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YPHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The largest scroll offset is the child's width minus this view's width; e.g. child 1000,
     * view 400, padding 20: true once scrollX reaches 580. Content no wider than the view counts
     * as at the end. Needs a child and a measured layout.
     */
    public boolean isAtScrollEnd(int padding) {
        View childView = getChildAt(0);

        int scrollMax = childView.getMeasuredWidth() - getMeasuredWidth();

        if (scrollMax <= 0) {
            return true;
        }

        return getScrollX() + padding >= scrollMax;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }


    public static interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
