/*
 * Assigns the six ProElement fields of CoinTaskAdapter.TaskViewHolder by looking up each view id
 * through the binder source, matching the ids in the holder's @MQBindElement annotations. bind
 * casts each result to ProElement, so a view of another type throws ClassCastException; unBind
 * sets all six back to null, after which onBind would fail on them.
 */
package com.mimevan.excel.main.adapter;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinTaskAdapter$TaskViewHolder$MQBinder<T extends CoinTaskAdapter.TaskViewHolder>
    implements MQBinderManager.MQBinder<T> {

  public void bind(MQManager $, MQBinderManager.MQBinderSource source,
      Object obj, T _v) {
    _v.ivTaskImage = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.iv_task_image);
    _v.tvName = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_name);
    _v.tvDetail = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_detail);
    _v.tvDescription = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_description);
    _v.btnDo = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.btn_do);
    _v.tvFinish = (com.mimevan.excel.main.ProElement)source.findView($, obj, com.mimevan.excel.R.id.tv_finish);
  }

  public void unBind(T _v) {
    _v.ivTaskImage = null;
    _v.tvName = null;
    _v.tvDetail = null;
    _v.tvDescription = null;
    _v.btnDo = null;
    _v.tvFinish = null;
  }
}
