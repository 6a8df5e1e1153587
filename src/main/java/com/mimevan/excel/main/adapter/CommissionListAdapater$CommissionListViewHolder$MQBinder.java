package com.mimevan.excel.main.adapter;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CommissionListAdapater$CommissionListViewHolder$MQBinder<T extends CommissionListAdapater.CommissionListViewHolder>
    implements MQBinderManager.MQBinder<T> {

  public void bind(MQManager $, MQBinderManager.MQBinderSource source,
      Object obj, T _v) {
    // Lookups mirror the @MQBindElement ids in CommissionListViewHolder. Adding or renaming a
    // field needs the same change here.
    _v.tv_name = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_name);
    _v.tv_price = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_price);
    _v.tv_commission_price1 = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_commission_price1);
    _v.tv_commission_price2 = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_commission_price2);
  }

  /**
   * Clears all four bound fields so the holder keeps no views after unbinding.
   */
  public void unBind(T _v) {
    _v.tv_name = null;
    _v.tv_price = null;
    _v.tv_commission_price1 = null;
    _v.tv_commission_price2 = null;
  }
}
