/*
 * Binds the three ProElement fields of ExcelSaveCloudActivity to the views with matching resource
 * ids, looked up through the binder source, and sets them back to null on unbind.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSaveCloudActivity$MQBinder<T extends ExcelSaveCloudActivity> implements m.query.manager.MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, T activity) {
        activity.et_file_name = (com.mimevan.excel.main.ProElement) (source.findView($, view, R.id.et_file_name));
        activity.btn_save = (com.mimevan.excel.main.ProElement) (source.findView($, view, R.id.btn_save));
        activity.tv_ext = (com.mimevan.excel.main.ProElement) (source.findView($, view, R.id.tv_ext));
    }

    /**
     * After this runs, any handler that still reads these fields gets null instead of the old
     * views.
     */
    @Override
    public void unBind(T activity) {
        activity.et_file_name = null;
        activity.btn_save = null;
        activity.tv_ext = null;
    }
}
