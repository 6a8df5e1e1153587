/*
 * Banner that stops enclosing XRefreshView containers from pulling to refresh while the user
 * swipes sideways. dispatchTouchEvent records where a touch starts. Once a move is more horizontal
 * than vertical, it turns pull-up and pull-down off on every XRefreshView ancestor. When the touch
 * ends or is cancelled, it turns them back on. Every event is still passed on to the base banner.
 */
package com.mimevan.excel.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.andview.refreshview.XRefreshView;

import m.query.main.MQUtility;

public class Banner extends com.youth.banner.Banner {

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

    /**
     * The touch-down point, compared with each move to tell a sideways swipe from a vertical one.
     */
    float mDownPosX;
    float mDownPosY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mDownPosX = x;
                mDownPosY = y;

                MQUtility.instance().log().info(Banner.class, "ACTION_DOWN");
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Distances are measured from the down point, not from the previous move. Down at
                // (100, 50) and a move to (140, 60) give 40 against 10, so refresh is disabled.
                // Nothing turns it back on mid-gesture, even if later moves turn vertical.
                final float deltaX = Math.abs(x - mDownPosX);
                final float deltaY = Math.abs(y - mDownPosY);

                // horizontal swipe: keep enclosing refresh views from taking the gesture
                if(deltaX > deltaY) {
                    enableRefreshView(getParent(), false);
                }

                MQUtility.instance().log().info(Banner.class, "ACTION_MOVE");
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                MQUtility.instance().log().info(Banner.class, "ACTION_CANCEL");
                enableRefreshView(getParent(), true);
                break;
            }
            case  MotionEvent.ACTION_UP: {
                MQUtility.instance().log().info(Banner.class, "ACTION_UP");
                enableRefreshView(getParent(), true);
                break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks the whole parent chain rather than stopping at the first match, so nested XRefreshView
     * containers are all switched.
     */
    void enableRefreshView(ViewParent parent, boolean enable) {
        if (parent != null) {
            if(parent instanceof XRefreshView) {
                XRefreshView xRefreshView = (XRefreshView)parent;
                xRefreshView.setEnableScrollPullUp(enable);
                xRefreshView.setEnableScrollPullDown(enable);
            }

            enableRefreshView(parent.getParent(), enable);
        }
    }

    /**
     * Depth-first search: a group child is searched fully before its next sibling. Returns the
     * first ViewPager found, or null if there is none.
     */
    ViewPager getPageView(ViewGroup viewGroup) {
        if(viewGroup != null && viewGroup.getChildCount() > 0) {
            for(int i = 0; i < viewGroup.getChildCount(); i ++) {
                View child = viewGroup.getChildAt(i);
                if(child instanceof ViewPager) {
                    return (ViewPager)child;
                }

                if(child instanceof ViewGroup) {
                    ViewPager childViewPager = getPageView((ViewGroup)child);
                    if(childViewPager instanceof ViewPager) {
                        return childViewPager;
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
