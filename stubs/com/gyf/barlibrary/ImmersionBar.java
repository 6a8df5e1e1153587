// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary.ImmersionBar, geyifeng; only 3.x under another
// package is on Maven Central): collects status/navigation bar settings and applies them to the
// activity window on init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity mActivity;
    private int statusBarColor = Color.TRANSPARENT;
    private Integer navigationBarColor;
    private boolean darkFont;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    /**
     * Makes a new instance on every call, whereas ImmersionBar 2.x reuses one cached instance per
     * activity.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar transparentBar() {
        statusBarColor = Color.TRANSPARENT;
        navigationBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar barColor(int barColor) {
        return barColorInt(mActivity.getResources().getColor(barColor, mActivity.getTheme()));
    }

    public ImmersionBar barColorInt(int barColor) {
        statusBarColor = barColor;
        navigationBarColor = barColor;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    /**
     * Here this only makes init set adjust-resize input mode, whereas ImmersionBar 2.x also pads
     * the content view while the keyboard shows.
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        if (navigationBarColor != null) window.setNavigationBarColor(navigationBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        if (keyboardEnable) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void destroy() {
        mActivity = null;
    }
}
