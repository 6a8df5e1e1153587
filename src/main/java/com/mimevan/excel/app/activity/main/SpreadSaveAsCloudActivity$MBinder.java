/*
 * Binds SpreadSaveAsCloudActivity's file-name field, save button and extension label to Element
 * fields by resource id. unBind nulls all three. The Object overload casts and delegates, and it
 * throws for anything that is not a SpreadSaveAsCloudActivity.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SpreadSaveAsCloudActivity$MBinder<T extends SpreadSaveAsCloudActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder binder, Object source, T target) {
        target.et_file_name = ((Element) (binder.find(appContext, source, R.id.et_file_name)));
        target.btn_save = ((Element) (binder.find(appContext, source, R.id.btn_save)));
        // tv_ext is a separate view from et_file_name, so the extension is bound on its own.
        target.tv_ext = ((Element) (binder.find(appContext, source, R.id.tv_ext)));
    }

    public void unBind(T target) {
        target.et_file_name = null;
        target.btn_save = null;
        target.tv_ext = null;
    }

    public void unBind(Object target) {
        unBind(((T) (target)));
    }
}
