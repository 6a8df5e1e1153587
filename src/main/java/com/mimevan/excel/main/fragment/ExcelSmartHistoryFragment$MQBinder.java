/*
 * Copies ten views into an ExcelSmartHistoryFragment, looked up by resource id through the
 * supplied source. They are the seven list and edit-bar views it shares with the plain history
 * fragment, plus its create and open buttons and its banner. unBind sets the same ten fields back
 * to null.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartHistoryFragment$MQBinder<T extends ExcelSmartHistoryFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object inject, T target) {
        // Each lookup is cast to ProElement, so an id that resolves to another element type throws
        // a ClassCastException here.
        target.rv_main = (ProElement) source.findView($, inject, R.id.rv_main);
        target.tv_nodata = (ProElement) source.findView($, inject, R.id.tv_nodata);
        target.rl_content = (ProElement) source.findView($, inject, R.id.rl_content);
        target.ll_edit_action = (ProElement) source.findView($, inject, R.id.ll_edit_action);
        target.ll_edit_action_cancel = (ProElement) source.findView($, inject, R.id.ll_edit_action_cancel);
        target.ll_edit_action_delete = (ProElement) source.findView($, inject, R.id.ll_edit_action_delete);
        target.ll_edit_action_share = (ProElement) source.findView($, inject, R.id.ll_edit_action_share);
        // These last three views exist only in this fragment's binding. bind and unBind must both
        // be updated if one is added or removed.
        target.btn_create = (ProElement) source.findView($, inject, R.id.btn_create);
        target.btn_open = (ProElement) source.findView($, inject, R.id.btn_open);
        target.banner = (ProElement) source.findView($, inject, R.id.banner);
    }

    @Override
    public void unBind(T target) {
        // Clears exactly the fields that bind set, so later fragment code sees null rather than
        // views from the old layout.
        target.rv_main = null;
        target.tv_nodata = null;
        target.rl_content = null;
        target.ll_edit_action = null;
        target.ll_edit_action_cancel = null;
        target.ll_edit_action_delete = null;
        target.ll_edit_action_share = null;
        target.btn_create = null;
        target.btn_open = null;
        target.banner = null;
    }
}
