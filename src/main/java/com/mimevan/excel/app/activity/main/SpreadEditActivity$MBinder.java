/*
 * Fills the view fields of a SpreadEditActivity from its layout, and clears them again. bind asks
 * the finder for each resource id and casts the result to Element before storing it in the field
 * of the same name. unBind sets the same fifty-one fields to null. The two methods list the same
 * fields, so a view field added to or removed from the activity needs a matching line in each.
 * Otherwise a reference survives unbinding, or a field is never set.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SpreadEditActivity$MBinder<T extends SpreadEditActivity> implements BindManager.Binder<T> {
  /**
   * Each field is filled by its own finder call with the same context and source. A non-null
   * result that is not an Element fails its cast with a ClassCastException.
   */
  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object source, T target) {
    target.rv_sheets = (Element) finder.find(context, source, R.id.rv_sheets) ;
    // Each id matches its field name one to one. Renaming a layout id means renaming it here too,
    // since an R.id constant that no longer exists stops the build.
    target.rl_header_action_search = (Element) finder.find(context, source, R.id.rl_header_action_search) ;
    target.sl_search = (Element) finder.find(context, source, R.id.sl_search) ;
    target.sl_replace = (Element) finder.find(context, source, R.id.sl_replace) ;
    target.ll_search_box = (Element) finder.find(context, source, R.id.ll_search_box) ;
    target.iv_search_close = (Element) finder.find(context, source, R.id.iv_search_close) ;
    target.et_search_key = (Element) finder.find(context, source, R.id.et_search_key) ;
    target.iv_search_cancel = (Element) finder.find(context, source, R.id.iv_search_cancel) ;
    target.iv_search_pre = (Element) finder.find(context, source, R.id.iv_search_pre) ;
    target.iv_search_next = (Element) finder.find(context, source, R.id.iv_search_next) ;
    target.rl_replace_et_box = (Element) finder.find(context, source, R.id.rl_replace_et_box) ;
    target.et_replace_key = (Element) finder.find(context, source, R.id.et_replace_key) ;
    target.rl_edit_auto_return = (Element) finder.find(context, source, R.id.rl_edit_auto_return) ;
    target.iv_replace_all = (Element) finder.find(context, source, R.id.iv_replace_all) ;
    target.iv_replace_single = (Element) finder.find(context, source, R.id.iv_replace_single) ;
    target.iv_replace_cancel = (Element) finder.find(context, source, R.id.iv_replace_cancel) ;
    target.tv_name = (Element) finder.find(context, source, R.id.tv_name) ;
    target.rl_sheet_box = (Element) finder.find(context, source, R.id.rl_sheet_box) ;
    target.tv_scale = (Element) finder.find(context, source, R.id.tv_scale) ;
    target.et_excel = (Element) finder.find(context, source, R.id.et_excel) ;
    target.iv_return = (Element) finder.find(context, source, R.id.iv_return) ;
    target.iv_ok = (Element) finder.find(context, source, R.id.iv_ok) ;
    target.ll_main = (Element) finder.find(context, source, R.id.ll_main) ;
    target.iv_cancel = (Element) finder.find(context, source, R.id.iv_cancel) ;
    target.rl_editor_box = (Element) finder.find(context, source, R.id.rl_editor_box) ;
    target.ll_style_box = (Element) finder.find(context, source, R.id.ll_style_box) ;
    target.view_zegai = (Element) finder.find(context, source, R.id.view_zegai) ;
    target.sv_edit_style = (Element) finder.find(context, source, R.id.sv_edit_style) ;
    target.rl_edit_go = (Element) finder.find(context, source, R.id.rl_edit_go) ;
    target.rl_edit_align_left = (Element) finder.find(context, source, R.id.rl_edit_align_left) ;
    target.rl_edit_align_center = (Element) finder.find(context, source, R.id.rl_edit_align_center) ;
    target.rl_edit_align_right = (Element) finder.find(context, source, R.id.rl_edit_align_right) ;
    target.rl_edit_align_top = (Element) finder.find(context, source, R.id.rl_edit_align_top) ;
    target.rl_edit_align_middle = (Element) finder.find(context, source, R.id.rl_edit_align_middle) ;
    target.rl_edit_align_bottom = (Element) finder.find(context, source, R.id.rl_edit_align_bottom) ;
    target.rl_header_action_save = (Element) finder.find(context, source, R.id.rl_header_action_save) ;
    target.rl_header_action_undo = (Element) finder.find(context, source, R.id.rl_header_action_undo) ;
    target.rl_header_action_redo = (Element) finder.find(context, source, R.id.rl_header_action_redo) ;
    target.rl_edit_bold = (Element) finder.find(context, source, R.id.rl_edit_bold) ;
    target.rl_edit_fontsize = (Element) finder.find(context, source, R.id.rl_edit_fontsize) ;
    target.rl_edit_italic = (Element) finder.find(context, source, R.id.rl_edit_italic) ;
    target.rl_edit_underline = (Element) finder.find(context, source, R.id.rl_edit_underline) ;
    target.view_background = (Element) finder.find(context, source, R.id.view_background) ;
    target.view_color = (Element) finder.find(context, source, R.id.view_color) ;
    target.rl_edit_color = (Element) finder.find(context, source, R.id.rl_edit_color) ;
    target.rl_edit_background = (Element) finder.find(context, source, R.id.rl_edit_background) ;
    target.rl_icon_box = (Element) finder.find(context, source, R.id.rl_icon_box) ;
    target.rl_top_box = (Element) finder.find(context, source, R.id.rl_top_box) ;
    target.rl_header_action_close = (Element) finder.find(context, source, R.id.rl_header_action_close) ;
    target.rl_header_action_more = (Element) finder.find(context, source, R.id.rl_header_action_more) ;
    // bind only assigns fields; it registers no listeners and changes no view state.
    target.rl_edit_menu = (Element) finder.find(context, source, R.id.rl_edit_menu) ;
  }

  /**
   * Drops all fifty-one view references. After this call, any code that calls a method on one of
   * these fields throws a NullPointerException.
   */
  public void unBind(T target) {
    // Same order as bind, so a missing pair shows up when the two lists are compared line by line.
    target.rv_sheets = null;
    target.rl_header_action_search = null;
    target.sl_search = null;
    target.sl_replace = null;
    target.ll_search_box = null;
    target.iv_search_close = null;
    target.et_search_key = null;
    target.iv_search_cancel = null;
    target.iv_search_pre = null;
    target.iv_search_next = null;
    target.rl_replace_et_box = null;
    target.et_replace_key = null;
    target.rl_edit_auto_return = null;
    target.iv_replace_all = null;
    target.iv_replace_single = null;
    target.iv_replace_cancel = null;
    target.tv_name = null;
    target.rl_sheet_box = null;
    target.tv_scale = null;
    target.et_excel = null;
    target.iv_return = null;
    target.iv_ok = null;
    target.ll_main = null;
    target.iv_cancel = null;
    target.rl_editor_box = null;
    target.ll_style_box = null;
    target.view_zegai = null;
    target.sv_edit_style = null;
    target.rl_edit_go = null;
    target.rl_edit_align_left = null;
    target.rl_edit_align_center = null;
    target.rl_edit_align_right = null;
    target.rl_edit_align_top = null;
    target.rl_edit_align_middle = null;
    target.rl_edit_align_bottom = null;
    target.rl_header_action_save = null;
    target.rl_header_action_undo = null;
    target.rl_header_action_redo = null;
    target.rl_edit_bold = null;
    target.rl_edit_fontsize = null;
    target.rl_edit_italic = null;
    target.rl_edit_underline = null;
    target.view_background = null;
    target.view_color = null;
    target.rl_edit_color = null;
    target.rl_edit_background = null;
    target.rl_icon_box = null;
    target.rl_top_box = null;
    target.rl_header_action_close = null;
    target.rl_header_action_more = null;
    target.rl_edit_menu = null;
  }

  /**
   * Forwards to the typed overload. The cast to T is checked only against SpreadEditActivity, the
   * erasure of T, so any other object throws ClassCastException here.
   */
  @Override
  public void unBind(Object target) {
    unBind((T) target);
  }
}
