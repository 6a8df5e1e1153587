// Stand-in for max.main.android.widget.NavBar, the max.main framework's title bar (the framework is
// not available): built in code, a back/left icon, a centred title and a right area with a text button
// and an icon; optional top padding of the status-bar height for immersive screens.
package max.main.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import max.main.ViewElement;

public class NavBar extends RelativeLayout {
    private final ImageView mLeftIcon;
    private final TextView mTitle;
    private final LinearLayout mRightBox;
    private final TextView mRightText;
    private final ImageView mRightIcon;
    private final View mShadow;

    public NavBar(Context context) {
        super(context);
        int barHeight = dp(44);

        mLeftIcon = new ImageView(context);
        mLeftIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mLeftIcon.setPadding(dp(10), dp(10), dp(10), dp(10));
        mLeftIcon.setVisibility(GONE);
        LayoutParams leftParams = new LayoutParams(barHeight, barHeight);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(ALIGN_PARENT_TOP);
        addView(mLeftIcon, leftParams);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.addRule(ALIGN_PARENT_TOP);
        titleParams.leftMargin = titleParams.rightMargin = dp(64);
        addView(mTitle, titleParams);

        mRightBox = new LinearLayout(context);
        mRightBox.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(ALIGN_PARENT_TOP);
        addView(mRightBox, rightParams);

        mRightText = new TextView(context);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightText.setTextColor(Color.BLACK);
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setPadding(dp(12), 0, dp(12), 0);
        mRightText.setVisibility(GONE);
        mRightBox.addView(mRightText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mRightIcon = new ImageView(context);
        mRightIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mRightIcon.setPadding(dp(10), dp(10), dp(10), dp(10));
        mRightIcon.setVisibility(GONE);
        mRightBox.addView(mRightIcon, new LinearLayout.LayoutParams(barHeight, barHeight));

        mShadow = new View(context);
        mShadow.setBackgroundColor(0x22000000);
        mShadow.setVisibility(GONE);
        LayoutParams shadowParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(1));
        shadowParams.addRule(ALIGN_PARENT_TOP);
        shadowParams.topMargin = barHeight - dp(1);
        addView(mShadow, shadowParams);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleColorRes(int colorRes) {
        mTitle.setTextColor(getResources().getColor(colorRes, getContext().getTheme()));
    }

    /** 0 hides the icon. */
    public void setLeftIcon(int iconRes) {
        setIcon(mLeftIcon, iconRes);
    }

    public void setLeftIconClickListener(ViewElement.ClickListener listener) {
        onClick(mLeftIcon, listener);
    }

    public void hideLeftIcon() {
        mLeftIcon.setVisibility(GONE);
    }

    /** 0 hides the icon. */
    public void setRightIcon(int iconRes) {
        mRightBox.setVisibility(VISIBLE);
        setIcon(mRightIcon, iconRes);
    }

    public void setRightIconClickListener(ViewElement.ClickListener listener) {
        onClick(mRightIcon, listener);
    }

    public void setRightText(String text) {
        mRightBox.setVisibility(VISIBLE);
        mRightText.setText(text);
        mRightText.setVisibility(VISIBLE);
    }

    public void setRightTextColorRes(int colorRes) {
        mRightText.setTextColor(getResources().getColor(colorRes, getContext().getTheme()));
    }

    public void setRightTextClickListener(ViewElement.ClickListener listener) {
        onClick(mRightText, listener);
    }

    /** Hides the whole right area (text and icon). */
    public void hideRight() {
        mRightBox.setVisibility(GONE);
    }

    public void hideRightText() {
        mRightText.setVisibility(GONE);
    }

    /** Top padding of the status-bar height, for a bar drawn under a transparent status bar. */
    public void showStatusBarPadding() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        setPadding(0, id > 0 ? getResources().getDimensionPixelSize(id) : 0, 0, 0);
    }

    public void hideStatusBarPadding() {
        setPadding(0, 0, 0, 0);
    }

    /** A thin line under the bar. */
    public void showShadow() {
        mShadow.setVisibility(VISIBLE);
    }

    public void hideShadow() {
        mShadow.setVisibility(GONE);
    }

    private static void setIcon(ImageView view, int iconRes) {
        if (iconRes == 0) {
            view.setVisibility(GONE);
        } else {
            view.setImageResource(iconRes);
            view.setVisibility(VISIBLE);
        }
    }

    private static void onClick(View view, final ViewElement.ClickListener listener) {
        view.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(new ViewElement(v));
            }
        });
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
