/*
 * Fills the sixteen action-row fields of an ExcelSmartCellActionDialog, each cast to ProElement,
 * from views found through the binder source. unBind nulls the same sixteen fields. The ids match
 * the dialog's @MQBindElement declarations, which point into the cell action layout. Any view not
 * present when bind runs is looked up from whatever source and proxy are passed in, so the action
 * layout must already be in place. The type parameter accepts subclasses of the dialog as targets.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartCellActionDialog$MQBinder<T extends ExcelSmartCellActionDialog> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxy, T target) {
        target.rl_action_copy = (ProElement) source.findView($, proxy, R.id.rl_action_copy);
        target.rl_action_size = (ProElement) source.findView($, proxy, R.id.rl_action_size);
        target.rl_action_reset_size = (ProElement) source.findView($, proxy, R.id.rl_action_reset_size);
        target.rl_action_clear = (ProElement) source.findView($, proxy, R.id.rl_action_clear);
        target.rl_action_edit = (ProElement) source.findView($, proxy, R.id.rl_action_edit);
        target.rl_action_merge = (ProElement) source.findView($, proxy, R.id.rl_action_merge);
        target.rl_action_split = (ProElement) source.findView($, proxy, R.id.rl_action_split);
        target.rl_action_insert = (ProElement) source.findView($, proxy, R.id.rl_action_insert);
        target.rl_action_delete = (ProElement) source.findView($, proxy, R.id.rl_action_delete);
        target.rl_action_dong = (ProElement) source.findView($, proxy, R.id.rl_action_dong);
        target.rl_action_border = (ProElement) source.findView($, proxy, R.id.rl_action_border);
        target.rl_action_paste_all = (ProElement) source.findView($, proxy, R.id.rl_action_paste_all);
        target.rl_action_paste_content = (ProElement) source.findView($, proxy, R.id.rl_action_paste_content);
        target.rl_action_paste_formual = (ProElement) source.findView($, proxy, R.id.rl_action_paste_formual);
        target.rl_action_paste_style = (ProElement) source.findView($, proxy, R.id.rl_action_paste_style);
        target.rl_action_autosum = (ProElement) source.findView($, proxy, R.id.rl_action_autosum);
    }

    @Override
    public void unBind(T target) {
        target.rl_action_copy = null;
        target.rl_action_size = null;
        target.rl_action_reset_size = null;
        target.rl_action_clear = null;
        target.rl_action_edit = null;
        target.rl_action_merge = null;
        target.rl_action_split = null;
        target.rl_action_insert = null;
        target.rl_action_delete = null;
        target.rl_action_dong = null;
        target.rl_action_border = null;
        target.rl_action_paste_all = null;
        target.rl_action_paste_content = null;
        target.rl_action_paste_formual = null;
        target.rl_action_paste_style = null;
        target.rl_action_autosum = null;
    }
}
