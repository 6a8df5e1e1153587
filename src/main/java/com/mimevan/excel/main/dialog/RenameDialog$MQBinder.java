/*
 * Binds a RenameDialog's root layout, name input and its cancel and OK buttons by view id, casting
 * each to ProElement, and sets all four fields back to null on unbind so the dialog stops
 * referencing the views.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class RenameDialog$MQBinder<T extends RenameDialog> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager mq, MQBinderManager.MQBinderSource mqBinderSource, Object view, T target) {
    target.ll_main = (ProElement) mqBinderSource.findView(mq, view, R.id.ll_main);
    target.et_name = (ProElement) mqBinderSource.findView(mq, view, R.id.et_name);
    target.btn_cancel = (ProElement) mqBinderSource.findView(mq, view, R.id.btn_cancel);
    target.btn_ok = (ProElement) mqBinderSource.findView(mq, view, R.id.btn_ok);
  }

  @Override
  public void unBind(T target) {
    target.ll_main = null;
    target.et_name = null;
    target.btn_cancel = null;
    target.btn_ok = null;
  }
}
