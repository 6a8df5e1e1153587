/*
 * Fills the avatar, nickname, time, price, description and status views of a
 * CommissionLogViewHolder row from their ids through the finder, and unBind clears the same six
 * fields.
 */
package com.mimevan.excel.app.adapter.main;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionLogAdapater$CommissionLogViewHolder$MBinder<T extends CommissionLogAdapater.CommissionLogViewHolder>
    implements BindManager.Binder<T> {

  public void bind(AppContext $, BindManager.Finder source,
      Object obj, T _v) {
    // Each lookup uses the id from the matching @MQBindElement annotation and casts to Element.
    // The field list must match CommissionLogViewHolder.
    _v.iv_avatar = (com.mimevan.excel.app.Element)source.find($, obj, com.mimevan.excel.R.id.iv_avatar);
    _v.tv_nickname = (com.mimevan.excel.app.Element)source.find($, obj, com.mimevan.excel.R.id.tv_nickname);
    _v.tv_time = (com.mimevan.excel.app.Element)source.find($, obj, com.mimevan.excel.R.id.tv_time);
    _v.tv_price = (com.mimevan.excel.app.Element)source.find($, obj, com.mimevan.excel.R.id.tv_price);
    _v.tv_desp = (com.mimevan.excel.app.Element)source.find($, obj, com.mimevan.excel.R.id.tv_desp);
    _v.tv_status = (com.mimevan.excel.app.Element)source.find($, obj, com.mimevan.excel.R.id.tv_status);
  }

  /**
   * Clears the fields in the same order as bind; any field added to bind needs its own null here,
   * or the holder keeps the old view after unbinding.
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
