/*
 * Binder for ArticleDetailActivity that connects the eleven view fields of the detail screen to
 * their views. These fields are the web view, the title, time, author avatar and name, the collect
 * row with its icon and label, the read count, the share row and the main container. bind resolves
 * each one through source.findView by its resource id and casts it to ProElement. unBind nulls the
 * same eleven fields, so the activity stops holding its views once it is unbound.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArticleDetailActivity$MQBinder<T extends ArticleDetailActivity> implements MQBinderManager.MQBinder<T>{
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object reuseObject, T target) {
    // Field order follows the declaration order in ArticleDetailActivity; each id matches that
    // field's @MQBindElement value.
    target.wvArticleDetail = (ProElement)source.findView($,reuseObject,R.id.wv_article_detail);
    target.tvUpdateTime = (ProElement)source.findView($,reuseObject,R.id.tv_update_time);
    target.tvTitle = (ProElement)source.findView($,reuseObject,R.id.tv_title);
    target.ivAuthorAvatar = (ProElement)source.findView($,reuseObject,R.id.iv_author_avatar);
    target.tvAuthorNickname = (ProElement)source.findView($,reuseObject,R.id.tv_author_nickname);
    target.llCollect = (ProElement)source.findView($,reuseObject,R.id.ll_collect);
    target.tvCollection = (ProElement)source.findView($,reuseObject,R.id.tv_collection);
    target.ivCollection = (ProElement)source.findView($,reuseObject,R.id.iv_collection);
    target.tvReadCount = (ProElement)source.findView($,reuseObject,R.id.tv_read_count);
    target.llShare = (ProElement)source.findView($,reuseObject,R.id.ll_share);
    target.rlMain = (ProElement)source.findView($,reuseObject,R.id.rl_main);
  }

  @Override
  public void unBind(T target) {
    target.wvArticleDetail = null;
    target.tvUpdateTime = null;
    target.tvTitle = null;
    target.ivAuthorAvatar = null;
    target.tvAuthorNickname = null;
    target.llCollect = null;
    target.tvCollection = null;
    target.ivCollection = null;
    target.tvReadCount = null;
    target.llShare = null;
    target.rlMain = null;
  }
}
