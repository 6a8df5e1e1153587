/*
 * Binder for ArticleListActivity that connects its refresh layout and its list view by resource id
 * in bind, and clears both fields in unBind.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArticleListActivity$MQBinder<T extends ArticleListActivity> implements MQBinderManager.MQBinder<T>{
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object reuseObject, T target) {
    target.rl_list = (ProElement)source.findView($,reuseObject,R.id.rl_list);
    target.rvList = (ProElement)source.findView($,reuseObject,R.id.rv_list);
  }

  @Override
  public void unBind(T target) {
    target.rl_list = null;
    target.rvList = null;
  }
}
