/*
 * An image view that lets only its first layout pass through; every later layout request is
 * dropped, so the view keeps the bounds it was first given.
 */
package com.mimevan.excel.app.view.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AssistiveTouchImageView extends AppCompatImageView {
    boolean needsInitialLayout = true;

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

        // super.layout calls onLayout while the flag is still true, so the first pass runs through
        // both methods; clearing the flag here stops every later pass.
        if (needsInitialLayout) {
            super.layout(l, t, r, b);
            needsInitialLayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (needsInitialLayout)  {
            super.onLayout(changed, left, top, right, bottom);

            needsInitialLayout = false;
        }
    }
}
