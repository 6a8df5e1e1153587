/*
 * Image view that keeps the bounds from its first layout pass and ignores every later one, so a
 * parent's relayout never moves or resizes it once it has been placed. Both layout entry points
 * check the same flag.
 */
package com.mimevan.ppt.main.widget.assistive;

import android.content.Context;
import android.util.AttributeSet;

import m.query.widget.base.MQImageView;

public class AssistiveTouchImageView extends MQImageView {
    // Only the first layout pass is applied; later ones are ignored.
    boolean firstLayout = true;
    public AssistiveTouchImageView(Context context) {
        super(context);
    }

    public AssistiveTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssistiveTouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public void layout(int l, int t, int r, int b) {
        // View.layout calls onLayout before this flag is cleared, so the first pass also runs
        // onLayout. After that, both overrides skip their work.
        if(firstLayout) {
            super.layout(l, t, r, b);
            firstLayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The flag is still true here only during that first super.layout call.
        if(firstLayout) {
            super.onLayout(changed, left, top, right, bottom);
            firstLayout = false;
        }
    }
}
