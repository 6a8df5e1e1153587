/*
 * Extends com.youth.banner.Banner so that horizontal swipes on it are not taken over by enclosing
 * XRefreshView pull-to-refresh containers. dispatchTouchEvent records where the touch went down.
 * Once a move is more horizontal than vertical, it turns off pull up and pull down on every
 * XRefreshView ancestor, and it turns them back on at up or cancel. The event is then passed on
 * unchanged.
 */
package com.mimevan.excel.app.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class Banner extends com.youth.banner.Banner {
    float mDownPosX;
    float mDownPosY;

    public Banner(Context context) {
        super(context);

        init();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the reference for every later move in the same gesture.
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // 如果是横向滑动, 禁用外层刷新控件的上下拉
                float deltaX = Math.abs(x - mDownPosX);
                float deltaY = Math.abs(y - mDownPosY);
                // Example: a move from (100,100) to (130,110) gives deltaX 30 > deltaY 10, so
                // refresh is turned off; equal deltas leave it as it is.
                if (deltaX > deltaY) {
                    enableRefreshView(getParent(), false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                enableRefreshView(getParent(), true);
                break;
            case MotionEvent.ACTION_UP:
                enableRefreshView(getParent(), true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks the whole parent chain recursively, so every XRefreshView ancestor at any depth is
     * toggled; the walk stops at a null parent.
     */
    void enableRefreshView(ViewParent viewParent, boolean enabled) {
        if(viewParent != null) {
            if(viewParent instanceof com.andview.refreshview.XRefreshView) {
                com.andview.refreshview.XRefreshView refresh = (com.andview.refreshview.XRefreshView)viewParent;

                refresh.setEnableScrollPullUp(enabled);
                refresh.setEnableScrollPullDown(enabled);
            }

            enableRefreshView(viewParent.getParent(), enabled);
        }
    }

    /**
     * Depth-first search that returns the first ViewPager found among the descendants, or null if
     * there is none.
     */
    ViewPager getPageView(ViewGroup viewGroup) {
        if(viewGroup != null && viewGroup.getChildCount()>0) {
            for(int i=0; i<viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);

                if(child instanceof ViewPager) {
                    return (ViewPager)child;
                }
                else if(child instanceof ViewGroup) {
                    ViewPager childInChilds = getPageView((ViewGroup)child);

                    if(childInChilds instanceof ViewPager) {
                        return childInChilds;
                    }
                }
            }
        }

        return null;
    }

    void init() {
        setViewPagerIsScroll(true);

        getPageView(this);

    }
}
