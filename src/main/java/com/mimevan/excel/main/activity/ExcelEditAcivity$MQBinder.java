/*
 * Wires the three ProElement fields of an ExcelEditAcivity instance to views that the given
 * MQBinderSource finds by resource id. unBind sets the same three fields back to null, so the
 * instance drops its references to those views.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelEditAcivity$MQBinder<T extends ExcelEditAcivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager MQ, MQBinderManager.MQBinderSource source, Object self, T instance) {
        instance.wlMain = (ProElement) source.findView(MQ, self, R.id.wlMain);
        instance.rv_sheets = (ProElement) source.findView(MQ, self, R.id.rv_sheets);
        instance.rl_icon_box = (ProElement) source.findView(MQ, self, R.id.rl_icon_box);
    }

    @Override
    public void unBind(T instance) {
        instance.wlMain = null;
        instance.rv_sheets = null;
        instance.rl_icon_box = null;
    }
}
