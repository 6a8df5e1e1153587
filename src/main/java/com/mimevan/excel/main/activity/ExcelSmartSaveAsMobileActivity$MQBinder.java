/*
 * Connects each of the save-as screen's seven view fields to its layout view by id, and lets go of
 * them again. bind looks each id up through the source and casts the result to ProElement, so
 * every id must resolve to that type. unBind sets the same seven fields back to null, so the
 * activity no longer holds those views once it is unbound.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartSaveAsMobileActivity$MQBinder<T extends ExcelSmartSaveAsMobileActivity> implements MQBinderManager.MQBinder<T>  {
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxy, final T obj) {

        obj.tv_save_path = (ProElement) source.findView($, proxy, R.id.tv_save_path);

        obj.rl_action_file_type = (ProElement) source.findView($, proxy, R.id.rl_action_file_type);

        obj.rl_action_save_path = (ProElement) source.findView($, proxy, R.id.rl_action_save_path);

        obj.rl_action_file_name = (ProElement) source.findView($, proxy, R.id.rl_action_file_name);

        obj.tv_save_file_type = (ProElement) source.findView($, proxy, R.id.tv_save_file_type);

        obj.et_file_name = (ProElement) source.findView($, proxy, R.id.et_file_name);

        obj.btn_save = (ProElement) source.findView($, proxy, R.id.btn_save);

    }

    public void unBind(T obj) {
        obj.tv_save_path = null;

        obj.rl_action_file_type = null;

        obj.rl_action_save_path = null;

        obj.rl_action_file_name = null;

        obj.tv_save_file_type = null;

        obj.et_file_name = null;

        obj.btn_save = null;

    }
}
