/*
 * Binds the five text rows of the file info dialog. bind resolves each resource id through the
 * finder against source and casts the result to Element. unBind nulls the same five fields, after
 * which the dialog's onCreate would fail on its first text call.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartFileInfoDialog$MBinder <T extends ExcelSmartFileInfoDialog> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder helper, Object source, T target) {
        target.tv_name = (com.mimevan.excel.app.Element) helper.find($, source, R.id.tv_name);
        target.tv_size = (com.mimevan.excel.app.Element) helper.find($, source, R.id.tv_size);
        target.tv_type = (com.mimevan.excel.app.Element) helper.find($, source, R.id.tv_type);
        target.tv_savetime = (com.mimevan.excel.app.Element) helper.find($, source, R.id.tv_savetime);
        target.tv_location = (com.mimevan.excel.app.Element) helper.find($, source, R.id.tv_location);
    }

    public void unBind(T target) {
        target.tv_name = null;
        target.tv_size = null;
        target.tv_type = null;
        target.tv_savetime = null;
        target.tv_location = null;
    }

    public void unBind(Object target) {
        unBind((T) target);
    }
}
