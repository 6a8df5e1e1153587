package com.mimevan.excel.main.adapter;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CommissionLogAdapater$CommissionLogViewHolder$MQBinder<T extends CommissionLogAdapater.CommissionLogViewHolder>
    implements MQBinderManager.MQBinder<T> {

  public void bind(MQManager $, MQBinderManager.MQBinderSource source,
      Object obj, T _v) {
    // Each lookup uses the id from the matching @MQBindElement annotation and casts to ProElement.
    // The field list must match CommissionLogViewHolder.
    _v.iv_avatar = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.iv_avatar);
    _v.tv_nickname = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_nickname);
    _v.tv_time = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_time);
    _v.tv_price = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_price);
    _v.tv_desp = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_desp);
    _v.tv_status = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_status);
  }

  /**
   * Nulls all six bound fields, including tv_status, so no view stays referenced after unbinding.
   */
  public void unBind(T _v) {
    _v.iv_avatar = null;
    _v.tv_nickname = null;
    _v.tv_time = null;
    _v.tv_price = null;
    _v.tv_desp = null;
    _v.tv_status = null;
  }
}
