/*
 * Wires the search screen's view fields. bind looks up each of eleven layout ids through the
 * supplied finder, casts the result to Element and stores it in the matching field of the target
 * activity; unBind sets those same fields back to null. The activity's onInit dereferences these
 * fields, so bind has to have run first, since the fields otherwise hold null.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SearchSpreadMubanActivity$MBinder<T extends com.mimevan.excel.app.activity.main.SearchSpreadMubanActivity> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object host, T target) {
    // Each cast assumes the finder returns an Element for that id; any other type throws
    // ClassCastException during bind.
    target.sl_search = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.sl_search) ;
    target.et_key = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.et_key) ;
    target.iv_cancel = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.iv_cancel) ;
    target.iv_search = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.iv_search) ;
    target.sv_search_info = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.sv_search_info) ;
    target.ll_result_list = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.ll_result_list) ;
    target.rl_history_key_box = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.rl_history_key_box) ;
    target.rv_history_key = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.rv_history_key) ;
    target.sl_clear_history = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.sl_clear_history) ;
    target.ll_hot_search_box = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.ll_hot_search_box) ;
    target.rv_hot_key = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.rv_hot_key) ;
  }

  /**
   * Clears every bound field, so the activity stops holding its views; any later use of one of
   * these fields throws NullPointerException.
   */
  public void unBind(T target) {
    target.sl_search = null;
    target.et_key = null;
    target.iv_cancel = null;
    target.iv_search = null;
    target.sv_search_info = null;
    target.ll_result_list = null;
    target.rl_history_key_box = null;
    target.rv_history_key = null;
    target.sl_clear_history = null;
    target.ll_hot_search_box = null;
    target.rv_hot_key = null;
  }

  /**
   * Untyped overload: a checked cast to SearchSpreadMubanActivity, then the typed unBind; any
   * other object throws ClassCastException.
   */
  public void unBind(Object target) {
    unBind((T) (SearchSpreadMubanActivity) target);
  }
}
