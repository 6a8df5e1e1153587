/*
 * Copies view references from the inflated layout into the fields of ExcelSmartEditActivity, and
 * later clears them. bind resolves each element through source.findView, using the MQManager, the
 * target and a layout resource id, and stores the result in the activity field of the same name.
 * unBind sets that same set of fields back to null. A field assigned in bind but left out of
 * unBind keeps its view after unbinding, so the two lists have to change together.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Generic over the activity type, so the same binder also serves subclasses. The fields it writes
 * are package-visible on the activity, and that access works only because the binder sits in the
 * same package.
 */
public class ExcelSmartEditActivity$MQBinder<T extends ExcelSmartEditActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object target, T t) {
        t.rv_sheets = source.findView($, target, R.id.rv_sheets);

        t.tv_name = source.findView($, target, R.id.tv_name);

        t.rl_sheet_box = source.findView($, target, R.id.rl_sheet_box);

        t.tv_scale = source.findView($, target, R.id.tv_scale);


        // Cell text editor: the input box plus the buttons the activity wires to append a line
        // break (iv_return), commit (iv_ok) and cancel (iv_cancel).
        t.et_excel = source.findView($, target, R.id.et_excel);
        t.iv_return = source.findView($, target, R.id.iv_return);
        t.iv_ok = source.findView($, target, R.id.iv_ok);


        t.ll_main = source.findView($, target, R.id.ll_main);
        t.iv_cancel = source.findView($, target, R.id.iv_cancel);
        t.rl_editor_box = source.findView($, target, R.id.rl_editor_box);

        t.ll_style_box = source.findView($, target, R.id.ll_style_box);


        t.view_zegai = source.findView($, target, R.id.view_zegai);

        t.sv_edit_style = source.findView($, target, R.id.sv_edit_style);


        t.rl_edit_go = source.findView($, target, R.id.rl_edit_go);


        // Horizontal and vertical alignment buttons. Their first child holds the icon that
        // updateStyleAlign and updateStyleVerticalAlign swap.
        t.rl_edit_align_left = source.findView($, target, R.id.rl_edit_align_left);
        t.rl_edit_align_center = source.findView($, target, R.id.rl_edit_align_center);
        t.rl_edit_align_right = source.findView($, target, R.id.rl_edit_align_right);

        t.rl_edit_align_top = source.findView($, target, R.id.rl_edit_align_top);
        t.rl_edit_align_middle = source.findView($, target, R.id.rl_edit_align_middle);
        t.rl_edit_align_bottom = source.findView($, target, R.id.rl_edit_align_bottom);


        // Header save, undo and redo buttons; updateNeedSave and updateDo set their icons and
        // clickability.
        t.rl_header_action_save = source.findView($, target, R.id.rl_header_action_save);
        t.rl_header_action_undo = source.findView($, target, R.id.rl_header_action_undo);
        t.rl_header_action_redo = source.findView($, target, R.id.rl_header_action_redo);


        t.rl_edit_bold = source.findView($, target, R.id.rl_edit_bold);
        t.rl_edit_fontsize = source.findView($, target, R.id.rl_edit_fontsize);
        t.rl_edit_italic = source.findView($, target, R.id.rl_edit_italic);
        t.rl_edit_underline = source.findView($, target, R.id.rl_edit_underline);
        t.view_background = source.findView($, target, R.id.view_background);
        t.view_color = source.findView($, target, R.id.view_color);
        t.rl_edit_color = source.findView($, target, R.id.rl_edit_color);
        t.rl_edit_background = source.findView($, target, R.id.rl_edit_background);


        t.rl_icon_box = source.findView($, target, R.id.rl_icon_box);


        t.rl_top_box = source.findView($, target, R.id.rl_top_box);


        t.rl_header_action_close = source.findView($, target, R.id.rl_header_action_close);
        t.rl_header_action_more = source.findView($, target, R.id.rl_header_action_more);
        t.rl_edit_menu = source.findView($, target, R.id.rl_edit_menu);
    }

    /**
     * Drops every view reference taken in bind, so the activity holds no views once unbound.
     */
    @Override
    public void unBind(T t) {
        t.rv_sheets = null;

        t.tv_name = null;

        t.rl_sheet_box = null;

        t.tv_scale = null;


        t.et_excel = null;
        t.iv_return = null;
        t.iv_ok = null;


        t.ll_main = null;
        t.iv_cancel = null;
        t.rl_editor_box = null;

        t.ll_style_box = null;
        t.view_zegai = null;

        t.sv_edit_style = null;

        t.rl_edit_go = null;

        t.rl_edit_align_left = null;
        t.rl_edit_align_center = null;
        t.rl_edit_align_right = null;

        t.rl_edit_align_top = null;
        t.rl_edit_align_middle = null;
        t.rl_edit_align_bottom = null;


        t.rl_header_action_save = null;
        t.rl_header_action_undo = null;
        t.rl_header_action_redo = null;

        t.rl_edit_bold = null;
        t.rl_edit_fontsize = null;
        t.rl_edit_italic = null;
        t.rl_edit_underline = null;
        t.view_background = null;
        t.view_color = null;
        t.rl_edit_color = null;
        t.rl_edit_background = null;

        t.rl_icon_box = null;

        t.rl_top_box = null;

        t.rl_header_action_close = null;
        t.rl_header_action_more = null;
        t.rl_edit_menu = null;
    }

}
