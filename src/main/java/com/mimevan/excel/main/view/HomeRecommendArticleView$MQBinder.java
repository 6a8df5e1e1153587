/*
 * Fills HomeRecommendArticleView's rvRecommends field. bind looks up the rv_recommends view
 * through the binder source and casts it to ProElement, and unBind clears the field again.
 */
package com.mimevan.excel.main.view;

import com.mimevan.excel.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeRecommendArticleView$MQBinder<T extends HomeRecommendArticleView> implements MQBinderManager.MQBinder<T> {
  public void bind(MQManager query, MQBinderManager.MQBinderSource source, Object params, T target) {
    target.rvRecommends = (com.mimevan.excel.main.ProElement)source.findView(query, params, R.id.rv_recommends);
  }
  
  public void unBind(T target) {
    target.rvRecommends = null;
  }
}
