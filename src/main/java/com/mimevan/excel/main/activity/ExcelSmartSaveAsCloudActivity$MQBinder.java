/*
 * Binds the file-name input, save button and extension label of the cloud save screen from the
 * source by layout id, and sets the same three fields to null on unbind.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartSaveAsCloudActivity$MQBinder<T extends ExcelSmartSaveAsCloudActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object parent, T obj) {
        obj.et_file_name = (ProElement) source.findView($, parent, R.id.et_file_name);
        obj.btn_save = (ProElement) source.findView($, parent, R.id.btn_save);
        obj.tv_ext = (ProElement) source.findView($, parent, R.id.tv_ext);
    }

    @Override
    public void unBind(T obj) {
        obj.et_file_name = null;
        obj.btn_save = null;
        obj.tv_ext = null;
    }
}
