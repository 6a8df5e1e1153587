/*
 * Fills the single font-size list field of an ExcelSmartSelectFontSizeDialog from its inflated
 * layout, cast to ProElement, and sets that field back to null on unbind.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartSelectFontSizeDialog$MQBinder<T extends ExcelSmartSelectFontSizeDialog> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager mq, MQBinderManager.MQBinderSource mqBinderSource, Object view, T target) {
    target.rv_fontsizes = (ProElement) mqBinderSource.findView(mq, view, R.id.rv_fontsizes);
  }

  @Override
  public void unBind(T target) {
    target.rv_fontsizes = null;
  }
}
