// Stand-in for com.andview:refreshview (not on Maven Central): the status line (progress and text)
// that XRefreshView's default header and footer share.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

abstract class StatusLine extends LinearLayout {
    private final ProgressBar mProgress;
    private final TextView mText;
    private String mMessage;

    StatusLine(Context context) {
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
    }

    /** The fork's member that replaces the status text. */
    public void setMessage(String message) {
        mMessage = message;
        mText.setText(message);
    }

    void state(boolean busy, String text) {
        mProgress.setVisibility(busy ? VISIBLE : GONE);
        mText.setText(mMessage != null ? mMessage : text);
    }
}
