/*
 * Binder for the screen that receives a file from another app. bind finds the upload and open
 * buttons and the name, size and path labels by resource id, and stores each one, cast to Element,
 * in the activity field of the same name. unBind nulls all five fields, and the Object overload
 * casts to T without a check before delegating.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class OtherAppOpenSpreadActivity$MBinder<T extends OtherAppOpenSpreadActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder handler, Object parent, T target) {
        target.btn_upload_cloud = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.btn_upload_cloud);
        target.tv_file_size = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.tv_file_size);
        target.tv_file_path = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.tv_file_path);
        target.btn_open = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.btn_open);
        target.tv_name = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.tv_name);
    }

    public void unBind(T target) {
        target.btn_upload_cloud = null;
        target.tv_file_size = null;
        target.tv_file_path = null;
        target.btn_open = null;
        target.tv_name = null;
    }

    public void unBind(Object target) {
        unBind((T) target);
    }
}
