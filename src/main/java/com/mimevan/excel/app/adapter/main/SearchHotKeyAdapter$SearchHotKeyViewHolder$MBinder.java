package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Finds the two holder fields of a hot-key row by id.
 */
public class SearchHotKeyAdapter$SearchHotKeyViewHolder$MBinder<T extends SearchHotKeyAdapter.SearchHotKeyViewHolder> implements BindManager.Binder<T> {

  /**
   * Both ids must exist in the hot-key row layout, because the adapter's holder returns sl_key as
   * its click view.
   */
  @Override
  public void bind(AppContext $, BindManager.Finder helper, Object main, T t) {
    t.sl_key=(Element)helper.find($,main,R.id.sl_key);
    t.tv_key=(Element)helper.find($,main,R.id.tv_key);
  }

  /**
   * The holder must be bound again before onBind or getClickView reads either field.
   */
  public void unBind(T t) {
    t.sl_key=null;
    t.tv_key=null;
  }
}
