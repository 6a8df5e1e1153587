/*
 * Base dialog that inflates a subclass-chosen layout and injects its views, then makes the status
 * bar transparent with dark icons. Subclasses pick a layout by overriding onLayout. Their own
 * onCreate should call super first, so that their view fields are bound before they use them.
 */
package com.mimevan.excel.app.dialog.base;

import android.content.Context;
import android.os.Bundle;

import max.main.AppContext;
import max.main.manager.SystemBarManager;

import max.main.android.dialog.MaxDialog;

public class BaseDialog extends MaxDialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(AppContext max) {
        super(max);
    }

    public BaseDialog(AppContext max, int theme) {
        super(max, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        int layoutResId = onLayout();

        // A subclass that keeps the default of 0 gets no content view and no binding, and has to
        // set its content itself. The binder runs after setContentView so that its id lookups can
        // find the inflated views.
        if(layoutResId != 0) {
            setContentView(layoutResId);
            appContext.binder(this);

        }
        SystemBarManager wm = SystemBarManager.getInstance();
        //让view支持与状态栏重叠
        wm.setStatusBarColor(getWindow(), android.graphics.Color.TRANSPARENT);
        //切换状态栏字体的颜色
        wm.setStatusBarDarkFont(getWindow(), true);
    }

    protected int onLayout() {
        return 0;
    }

}
