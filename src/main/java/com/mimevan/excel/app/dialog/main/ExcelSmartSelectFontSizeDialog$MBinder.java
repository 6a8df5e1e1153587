/*
 * Binds the dialog's single list view into rv_fontsizes by resource id and nulls it on unBind.
 * onCreate calls toRecycleView on it, so bind must come first.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartSelectFontSizeDialog$MBinder <T extends ExcelSmartSelectFontSizeDialog> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder helper, Object source, T target) {
        target.rv_fontsizes = (com.mimevan.excel.app.Element) helper.find($, source, R.id.rv_fontsizes);
    }

    public void unBind(T target) {
        target.rv_fontsizes = null;
    }

    public void unBind(Object target) {
        unBind((T) target);
    }
}
