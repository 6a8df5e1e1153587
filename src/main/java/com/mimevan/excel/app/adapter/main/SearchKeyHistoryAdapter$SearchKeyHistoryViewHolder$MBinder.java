/*
 * Fills the holder's sl_key and tv_key fields by looking up their view ids through the supplied
 * finder in bind, and clears both to null in unBind. The Object overload casts to T without a
 * check before it delegates.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SearchKeyHistoryAdapter$SearchKeyHistoryViewHolder$MBinder<T extends SearchKeyHistoryAdapter.SearchKeyHistoryViewHolder> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext $, BindManager.Finder helper, Object main, T t) {
    t.sl_key=(Element)helper.find($,main,R.id.sl_key);
    t.tv_key=(Element)helper.find($,main,R.id.tv_key);
  }

  public void unBind(T t) {
    t.sl_key=null;
    t.tv_key=null;
  }

  public void unBind(Object main) {
    unBind((T) main);
  }
}
