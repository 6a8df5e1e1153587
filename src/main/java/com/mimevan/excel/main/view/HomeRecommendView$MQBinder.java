/*
 * Fills HomeRecommendView's four ProElement fields (recycler, refresh row, title text and
 * all-lessons row) by looking up each id through the binder source and casting the result. unBind
 * sets all four back to null.
 */
package com.mimevan.excel.main.view;

import com.mimevan.excel.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeRecommendView$MQBinder<T extends HomeRecommendView> implements MQBinderManager.MQBinder<T> {
  public void bind(MQManager query, MQBinderManager.MQBinderSource source, Object params, T target) {
    target.rvRecommends = (com.mimevan.excel.main.ProElement)source.findView(query, params, R.id.rv_recommends);
    target.llRefreshRecommend = (com.mimevan.excel.main.ProElement)source.findView(query, params, R.id.ll_refresh_recommend);
    target.titleText = (com.mimevan.excel.main.ProElement)source.findView(query, params, R.id.title_text);
    target.llAllLesson = (com.mimevan.excel.main.ProElement)source.findView(query, params, R.id.ll_all_lesson);
  }
  
  public void unBind(T target) {
    target.rvRecommends = null;
    target.llRefreshRecommend = null;
    target.titleText = null;
    target.llAllLesson = null;
  }
}
