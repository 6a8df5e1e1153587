/*
 * Looks up a sheet tab's name text and its box by id and puts them on the holder. unBind nulls
 * both, and the Object overload casts to T without a check first.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SpreadSheetAdapter$SmartSheetViewHolder$MBinder<T extends SpreadSheetAdapter.SmartSheetViewHolder> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext $, BindManager.Finder helper, Object main, T t) {
    t.tv_name=(Element)helper.find($,main,R.id.tv_name);
    t.ll_box=(Element)helper.find($,main,R.id.ll_box);
  }

  public void unBind(T t) {
    t.tv_name=null;
    t.ll_box=null;
  }

  public void unBind(Object main) {
    unBind((T) main);
  }
}
