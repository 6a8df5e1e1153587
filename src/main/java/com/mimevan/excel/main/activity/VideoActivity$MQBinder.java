/*
 * Fills the nine view fields of a VideoActivity (or subclass) by looking each one up through the
 * binder source by its layout id and casting it to ProElement. unBind clears the same fields, so
 * the fields hold elements only between a bind and the next unBind.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class VideoActivity$MQBinder<T extends VideoActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, java.lang.Object container,
      T target) {
    // Every lookup passes the same manager and container, and each id goes into the field of the
    // same name. The cast throws if the element found is not a ProElement.
    target.tab_bar_main = (ProElement) source.findView($, container, R.id.tab_bar_main);
    target.rl_main = (ProElement) source.findView($, container, R.id.rl_main);
    target.iv_back = (ProElement) source.findView($, container, R.id.iv_back);
    target.ll_share = (ProElement) source.findView($, container, R.id.ll_share);
    target.ll_collect = (ProElement) source.findView($, container, R.id.ll_collect);
    target.iv_collect = (ProElement) source.findView($, container, R.id.iv_collect);
    target.tv_hits = (ProElement) source.findView($, container, R.id.tv_hits);
    target.tv_collect = (ProElement) source.findView($, container, R.id.tv_collect);
    target.tv_title = (ProElement) source.findView($, container, R.id.tv_title);
  }

  @Override
  public void unBind(T target) {
    // Any use of these fields after unBind throws a NullPointerException.
    target.tab_bar_main = null;
    target.rl_main = null;
    target.iv_back = null;
    target.ll_share = null;
    target.ll_collect = null;
    target.iv_collect = null;
    target.tv_hits = null;
    target.tv_collect = null;
    target.tv_title = null;
  }
}
