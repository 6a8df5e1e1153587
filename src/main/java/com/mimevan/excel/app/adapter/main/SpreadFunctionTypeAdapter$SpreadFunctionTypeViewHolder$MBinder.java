/*
 * Finds the name, main container and divider views of a function-type row by id and stores them on
 * the holder, and unBind clears all three to null. The Object overload casts to T without a check
 * and forwards the call.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SpreadFunctionTypeAdapter$SpreadFunctionTypeViewHolder$MBinder<T extends SpreadFunctionTypeAdapter.SpreadFunctionTypeViewHolder> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext $, BindManager.Finder helper, Object main, T t) {
    t.tv_name=(Element)helper.find($,main,R.id.tv_name);
    t.rl_main=(Element)helper.find($,main,R.id.rl_main);
    t.split=(Element)helper.find($,main,R.id.split);
  }

  public void unBind(T t) {
    t.tv_name=null;
    t.rl_main=null;
    t.split=null;
  }

  public void unBind(Object main) {
    unBind((T) main);
  }
}
