// Stand-in for HeaderViewPager's com.lzy.widget.HeaderScrollHelper (jeasonlzy, not on Maven Central):
// tells the HeaderViewPager which inner view scrolls, so the header comes back only when it is at its top.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {
    private ScrollableContainer mCurrentScrollableContainer;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    /** True when the current scrollable view cannot scroll further up (or there is none). */
    boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
