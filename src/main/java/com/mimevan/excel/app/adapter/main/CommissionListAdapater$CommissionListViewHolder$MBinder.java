/*
 * Assigns the name, price and two commission-price views of one CommissionListViewHolder row from
 * their ids as Element; unBind resets the four fields to null.
 */
package com.mimevan.excel.app.adapter.main;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionListAdapater$CommissionListViewHolder$MBinder<T extends CommissionListAdapater.CommissionListViewHolder>
    implements BindManager.Binder<T> {

  public void bind(AppContext $, BindManager.Finder source,
      Object obj, T _v) {
    // Each lookup is cast to Element: a found object of another type throws ClassCastException,
    // while a null result is stored as null.
    _v.tv_name = (com.mimevan.excel.app.Element)source.find($, obj, com.mimevan.excel.R.id.tv_name);
    _v.tv_price = (com.mimevan.excel.app.Element)source.find($, obj, com.mimevan.excel.R.id.tv_price);
    _v.tv_commission_price1 = (com.mimevan.excel.app.Element)source.find($, obj, com.mimevan.excel.R.id.tv_commission_price1);
    _v.tv_commission_price2 = (com.mimevan.excel.app.Element)source.find($, obj, com.mimevan.excel.R.id.tv_commission_price2);
  }

  public void unBind(T _v) {
    _v.tv_name = null;
    _v.tv_price = null;
    _v.tv_commission_price1 = null;
    _v.tv_commission_price2 = null;
  }
}
