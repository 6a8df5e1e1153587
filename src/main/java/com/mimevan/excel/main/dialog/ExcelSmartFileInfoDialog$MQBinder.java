/*
 * Copies the five info-row views of an ExcelSmartFileInfoDialog out of its inflated layout into
 * the target's fields, looking each one up by view id, and sets the same five fields back to null
 * on unbind.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartFileInfoDialog$MQBinder<T extends ExcelSmartFileInfoDialog> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager mq, MQBinderManager.MQBinderSource mqBinderSource, Object view, T target) {
    // Each lookup is cast to ProElement, so an id that resolves to another element type fails here
    // with a ClassCastException.
    target.tv_name = (ProElement) mqBinderSource.findView(mq, view, R.id.tv_name);
    target.tv_size = (ProElement) mqBinderSource.findView(mq, view, R.id.tv_size);
    target.tv_type = (ProElement) mqBinderSource.findView(mq, view, R.id.tv_type);
    target.tv_savetime = (ProElement) mqBinderSource.findView(mq, view, R.id.tv_savetime);
    target.tv_location = (ProElement) mqBinderSource.findView(mq, view, R.id.tv_location);
  }

  @Override
  public void unBind(T target) {
    // Nulling the fields drops the dialog's references to the views once it is unbound.
    target.tv_name = null;
    target.tv_size = null;
    target.tv_type = null;
    target.tv_savetime = null;
    target.tv_location = null;
  }
}
