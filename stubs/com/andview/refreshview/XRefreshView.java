// Stand-in for com.andview.refreshview.XRefreshView (library com.andview:refreshview, the fork the app
// used, not on Maven Central): a vertical container whose content can be pulled down to refresh
// (header above it) and pulled up to load more (footer below it). Only the members the program and
// the max.main widgets call; the fork's class-typed getters are named getHeaderView/getFooterView.
package com.andview.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends LinearLayout {

    /**
     * The library's XRefreshViewListener also reports the release of a pull and the header's
     * movement. In this stub the listener has only these two callbacks, so neither of those events
     * ever reaches it.
     */
    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private static final float OFFSET_RADIO = 1.8f;
    private static final int SCROLL_BACK_DURATION = 300;

    private View mHeaderView;
    private View mFooterView;
    private IHeaderCallBack mHeaderCallBack;
    private IFooterCallBack mFooterCallBack;
    private XRefreshViewListener mListener;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mEnableScrollPullDown = true;
    private boolean mEnableScrollPullUp = true;
    private boolean mAutoLoadMore = true;
    private boolean mSilenceLoadMore = false;
    private boolean mPinnedContent = false;
    private int mPinnedTime = 1000;

    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mLoadComplete;
    private boolean mHeaderReady;
    private boolean mFooterReady;
    private long mLastRefreshTime = -1;

    // > 0: header shown by that many px; < 0: footer shown by that many px.
    private int mOffset;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownX, mDownY, mLastY;
    // 0 none, 1 pulling down, -1 pulling up, 2 the content scrolls itself
    private int mDrag;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setChildrenDrawingOrderEnabled(true);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setCustomHeaderView(new XRefreshViewHeader(context));
        setCustomFooterView(new XRefreshViewFooter(context));
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    /** The view must implement {@link IHeaderCallBack}. */
    public void setCustomHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // A header view that does not implement IHeaderCallBack fails here with a
        // ClassCastException from the cast. The library instead throws its own RuntimeException.
        mHeaderCallBack = (IHeaderCallBack) header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mPullRefreshEnable) {
            mHeaderCallBack.show();
        } else {
            mHeaderCallBack.hide();
        }
        if (mRefreshing) {
            mHeaderCallBack.onStateRefreshing();
        }
    }

    /** The view must implement {@link IFooterCallBack}. */
    public void setCustomFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        mFooterCallBack = (IFooterCallBack) footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mLoadComplete) {
            mFooterCallBack.onStateComplete();
        } else {
            mFooterCallBack.onStateReady();
        }
        if (!mAutoLoadMore) {
            mFooterCallBack.callWhenNotAutoLoadMore(this);
        }
    }

    /** The header view cast to {@code type} (the fork's class-typed getter). */
    public <T> T getHeaderView(Class<T> type) {
        return type.cast(mHeaderView);
    }

    /** The footer view cast to {@code type} (the fork's class-typed getter). */
    public <T> T getFooterView(Class<T> type) {
        return type.cast(mFooterView);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (enable) {
            mHeaderCallBack.show();
        } else {
            mHeaderCallBack.hide();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterCallBack.show(enable);
    }

    /** Fork member: allow or forbid the pull-down gesture (e.g. while a banner is swiped). */
    public void setEnableScrollPullDown(boolean enable) {
        mEnableScrollPullDown = enable;
    }

    /** Fork member: allow or forbid the pull-up gesture. */
    public void setEnableScrollPullUp(boolean enable) {
        mEnableScrollPullUp = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        if (!autoLoadMore) {
            mFooterCallBack.callWhenNotAutoLoadMore(this);
        }
    }

    public void setSilenceLoadMore(boolean silence) {
        mSilenceLoadMore = silence;
    }

    /** With pinned content the header slides over the content, which stays in place. */
    public void setPinnedContent(boolean pinned) {
        mPinnedContent = pinned;
        layoutChildren();
    }

    /** How long the header stays after a refresh has finished. */
    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    /** true: all data is loaded, pulling up no longer loads more. */
    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        if (complete) {
            if (mLoading) {
                mLoading = false;
                mFooterCallBack.onStateFinish(false);
                animateOffset(0, 0);
            }
            mFooterCallBack.onStateComplete();
        } else {
            mFooterCallBack.onStateReady();
        }
    }

    public void stopRefresh() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeaderReady = false;
        mLastRefreshTime = System.currentTimeMillis();
        mHeaderCallBack.onStateFinish(true);
        mHeaderCallBack.setRefreshTime(mLastRefreshTime);
        if (mDrag != 1) {
            animateOffset(0, mPinnedTime);
        }
    }

    /** Starts loading more, as if the footer had been pulled up (used by a non-auto footer). */
    public void notifyLoadMore() {
        startLoadMore(false);
    }

    public void stopLoadMore() {
        if (!mLoading) {
            return;
        }
        mLoading = false;
        mFooterReady = false;
        mFooterCallBack.onStateFinish(true);
        if (mDrag != -1) {
            animateOffset(0, 0);
        }
        if (mLoadComplete) {
            mFooterCallBack.onStateComplete();
        } else {
            mFooterCallBack.onStateReady();
        }
    }

    private void startLoadMore(boolean silence) {
        if (mLoading || mRefreshing || mLoadComplete || !mPullLoadEnable) {
            return;
        }
        mLoading = true;
        if (!silence) {
            mFooterCallBack.show(true);
            mFooterCallBack.onStateRefreshing();
            animateOffset(-footerHeight(), 0);
        }
        if (mListener != null) {
            mListener.onLoadMore(silence);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    checkAutoLoadMore();
                }
            });
        }
    }

    /** Loads more (if enabled) once the content has been scrolled to its end. */
    protected void checkAutoLoadMore() {
        View content = contentView();
        if (!mAutoLoadMore || mDrag != 0 || content == null || !content.isShown()) {
            return;
        }
        // reached the bottom after the user scrolled the content
        if (canScroll(content, -1, -1, -1) && !canScroll(content, 1, -1, -1)) {
            startLoadMore(mSilenceLoadMore);
        }
    }

    private int headerHeight() {
        int h = mHeaderCallBack.getHeaderHeight();
        return h > 0 ? h : mHeaderView.getMeasuredHeight();
    }

    private int footerHeight() {
        int h = mFooterCallBack.getFooterHeight();
        return h > 0 ? h : mFooterView.getMeasuredHeight();
    }

    /** The first child that is neither header nor footer. */
    protected View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    /** Whether {@code v} or a descendant under the point (raw coordinates, -1 = any) can scroll. */
    private static boolean canScroll(View v, int direction, float rawX, float rawY) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (rawX >= 0) {
            Rect r = new Rect();
            if (!v.getGlobalVisibleRect(r) || !r.contains((int) rawX, (int) rawY)) {
                return false;
            }
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction, rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = contentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = mLastY = ev.getRawY();
                mDrag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getRawY();
                int dy = (int) ((y - mLastY) / OFFSET_RADIO);
                if (mDrag == 0 && content != null) {
                    float totalX = Math.abs(ev.getRawX() - mDownX);
                    float totalY = y - mDownY;
                    if (Math.abs(totalY) > mTouchSlop && Math.abs(totalY) > totalX) {
                        if (totalY > 0 && mPullRefreshEnable && mEnableScrollPullDown && !mLoading
                                && !canScroll(content, -1, mDownX, mDownY)) {
                            mDrag = 1;
                        } else if (totalY < 0 && mPullLoadEnable && mEnableScrollPullUp && !mRefreshing
                                && !canScroll(content, 1, mDownX, mDownY)) {
                            mDrag = -1;
                        } else {
                            mDrag = 2;
                        }
                        if (mDrag == 1 || mDrag == -1) {
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            mLastY = y;
                            return true;
                        }
                    }
                }
                mLastY = y;
                if (mDrag == 1) {
                    moveHeader(dy);
                    return true;
                }
                if (mDrag == -1) {
                    moveFooter(dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int drag = mDrag;
                mDrag = 0;
                if (drag == 1) {
                    releaseHeader();
                    return true;
                }
                if (drag == -1) {
                    releaseFooter();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveHeader(int dy) {
        int max = Math.max(getHeight() / 2, headerHeight());
        setOffset(Math.max(0, Math.min(max, mOffset + dy)));
        int height = headerHeight();
        if (!mRefreshing) {
            boolean ready = mOffset >= height;
            if (ready != mHeaderReady) {
                mHeaderReady = ready;
                if (ready) {
                    mHeaderCallBack.onStateReady();
                } else {
                    mHeaderCallBack.onStateNormal();
                }
            }
        }
        mHeaderCallBack.onHeaderMove(height > 0 ? (double) mOffset / height : 0, mOffset, dy);
    }

    private void releaseHeader() {
        int height = headerHeight();
        if (mRefreshing) {
            animateOffset(Math.min(mOffset, height), 0);
        } else if (mOffset >= height && height > 0) {
            mRefreshing = true;
            mHeaderCallBack.onStateRefreshing();
            animateOffset(height, 0);
            if (mListener != null) {
                mListener.onRefresh(true);
            }
        } else {
            mHeaderReady = false;
            mHeaderCallBack.onStateNormal();
            animateOffset(0, 0);
        }
    }

    private void moveFooter(int dy) {
        int max = Math.max(getHeight() / 2, footerHeight());
        setOffset(Math.min(0, Math.max(-max, mOffset + dy)));
        if (!mLoading && !mLoadComplete) {
            boolean ready = -mOffset >= footerHeight();
            if (ready != mFooterReady) {
                mFooterReady = ready;
                mFooterCallBack.show(true);
                if (ready) {
                    mFooterCallBack.onReleaseToLoadMore();
                } else {
                    mFooterCallBack.onStateReady();
                }
            }
        }
    }

    private void releaseFooter() {
        int height = footerHeight();
        if (mLoading) {
            animateOffset(-height, 0);
        } else if (!mLoadComplete && -mOffset >= height && height > 0) {
            mFooterReady = false;
            startLoadMore(false);
        } else {
            mFooterReady = false;
            animateOffset(0, 0);
        }
    }

    /** Animates the offset to {@code target} after {@code delay} ms. */
    private void animateOffset(int target, long delay) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(SCROLL_BACK_DURATION);
        mAnimator.setStartDelay(delay);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        layoutChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // the header is drawn last, so that it covers pinned content
        int header = indexOfChild(mHeaderView);
        if (header < 0) {
            return drawingPosition;
        }
        if (drawingPosition == childCount - 1) {
            return header;
        }
        return drawingPosition >= header ? drawingPosition + 1 : drawingPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView || child == mFooterView) {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, contentHeight);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                contentHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop() + (mPinnedContent && mOffset > 0 ? 0 : mOffset);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView || child == mFooterView || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            top += lp.topMargin;
            child.layout(left + lp.leftMargin, top, left + lp.leftMargin + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
        if (mHeaderView != null) {
            int bottom = getPaddingTop() + mOffset;
            mHeaderView.layout(left, bottom - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), bottom);
        }
        if (mFooterView != null) {
            int footerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) + mOffset;
            mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(), footerTop + mFooterView.getMeasuredHeight());
        }
    }
}
