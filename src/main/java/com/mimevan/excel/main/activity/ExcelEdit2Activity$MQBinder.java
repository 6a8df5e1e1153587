/*
 * Copies view references into an ExcelEdit2Activity and clears them again. bind resolves each
 * layout id against the given base through q.findView, casts the result to ProElement and stores
 * it in the field of the same name. unBind sets those same eighteen fields back to null. The field
 * list matches the @MQBindElement fields declared in the activity one for one, so a view added to
 * or removed from one side must be mirrored in the other.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelEdit2Activity$MQBinder<T extends ExcelEdit2Activity> implements MQBinderManager.MQBinder<T> {
    /**
     * Every lookup goes through q.findView with the same manager and base, so all eighteen fields
     * are filled from one view tree; each result is cast to ProElement.
     */
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource q, Object base, T t) {
        t.tv_name = (ProElement) q.findView($, base, R.id.tv_name);
        t.rv_sheets = (ProElement) q.findView($, base, R.id.rv_sheets);
        t.rl_sheet_box = (ProElement) q.findView($, base, R.id.rl_sheet_box);
        t.tv_scale = (ProElement) q.findView($, base, R.id.tv_scale);
        t.et_excel = (ProElement) q.findView($, base, R.id.et_excel);
        t.iv_return = (ProElement) q.findView($, base, R.id.iv_return);
        t.iv_ok = (ProElement) q.findView($, base, R.id.iv_ok);
        t.ll_main = (ProElement) q.findView($, base, R.id.ll_main);
        t.iv_cancel = (ProElement) q.findView($, base, R.id.iv_cancel);
        t.rl_editor_box = (ProElement) q.findView($, base, R.id.rl_editor_box);
        t.ll_style_box = (ProElement) q.findView($, base, R.id.ll_style_box);
        t.rl_edit_go = (ProElement) q.findView($, base, R.id.rl_edit_go);
        t.rl_edit_align_left = (ProElement) q.findView($, base, R.id.rl_edit_align_left);
        t.rl_edit_align_center = (ProElement) q.findView($, base, R.id.rl_edit_align_center);
        t.rl_edit_align_right = (ProElement) q.findView($, base, R.id.rl_edit_align_right);
        t.rl_edit_bold = (ProElement) q.findView($, base, R.id.rl_edit_bold);
        t.rl_edit_italic = (ProElement) q.findView($, base, R.id.rl_edit_italic);
        t.rl_edit_underline = (ProElement) q.findView($, base, R.id.rl_edit_underline);
    }

    /**
     * Nulls exactly the fields that bind filled, so the activity keeps no view references after
     * unbinding; any field added to bind needs a matching line here.
     */
    @Override
    public void unBind(T t) {
        t.tv_name = null;
        t.rv_sheets = null;
        t.rl_sheet_box = null;
        t.tv_scale = null;
        t.et_excel = null;
        t.iv_return = null;
        t.iv_ok = null;
        t.ll_main = null;
        t.iv_cancel = null;
        t.rl_editor_box = null;
        t.ll_style_box = null;
        t.rl_edit_go = null;
        t.rl_edit_align_left = null;
        t.rl_edit_align_center = null;
        t.rl_edit_align_right = null;
        t.rl_edit_bold = null;
        t.rl_edit_italic = null;
        t.rl_edit_underline = null;
    }
}
