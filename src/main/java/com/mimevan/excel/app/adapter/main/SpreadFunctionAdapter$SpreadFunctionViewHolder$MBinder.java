/*
 * Resolves the five view elements of a spreadsheet-function row by id and assigns them to the
 * holder, and unBind nulls the same five. The Object overload casts to T without a check and
 * delegates, so it expects a holder of this type.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SpreadFunctionAdapter$SpreadFunctionViewHolder$MBinder<T extends SpreadFunctionAdapter.SpreadFunctionViewHolder> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext $, BindManager.Finder helper, Object main, T t) {
    t.tv_name=(Element)helper.find($,main,R.id.tv_name);
    t.rl_main=(Element)helper.find($,main,R.id.rl_main);
    t.split=(Element)helper.find($,main,R.id.split);
    t.tv_text=(Element)helper.find($,main,R.id.tv_text);
    t.iv_more=(Element)helper.find($,main,R.id.iv_more);
  }

  public void unBind(T t) {
    t.tv_name=null;
    t.rl_main=null;
    t.split=null;
    t.tv_text=null;
    t.iv_more=null;
  }

  public void unBind(Object main) {
    unBind((T) main);
  }
}
