package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the single list view. unBind clears it so the dialog no longer holds the view.
 */
public class ExcelSmartSelectFontSizeDialog$MBinder <T extends ExcelSmartSelectFontSizeDialog> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext $, ViewBinder.Helper helper, Object source, T target) {
        target.rv_fontsizes = (com.mimevan.excel.app.Element) helper.findView($, source, R.id.rv_fontsizes);
    }

    public void unBind(T target) {
        target.rv_fontsizes = null;
    }

    public void unBind(Object target) {
        unBind((T) target);
    }
}
