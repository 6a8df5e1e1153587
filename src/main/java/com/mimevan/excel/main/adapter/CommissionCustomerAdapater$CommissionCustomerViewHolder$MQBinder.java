/*
 * Assigns the five ProElement fields of CommissionCustomerAdapater.CommissionCustomerViewHolder by
 * looking up the matching view ids through the binder source, casting each to ProElement. unBind
 * nulls the same five fields, so the holder must be bound again before onBind can use them.
 */
package com.mimevan.excel.main.adapter;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CommissionCustomerAdapater$CommissionCustomerViewHolder$MQBinder<T extends CommissionCustomerAdapater.CommissionCustomerViewHolder>
    implements MQBinderManager.MQBinder<T> {

  public void bind(MQManager $, MQBinderManager.MQBinderSource source,
      Object obj, T _v) {
    _v.iv_avatar = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.iv_avatar);
    _v.tv_nickname = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_nickname);
    _v.tv_time = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_time);
    _v.tv_fee = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_fee);
    _v.tv_count = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_count);
  }

  public void unBind(T _v) {
    _v.iv_avatar = null;
    _v.tv_nickname = null;
    _v.tv_time = null;
    _v.tv_fee = null;
    _v.tv_count = null;
  }
}
