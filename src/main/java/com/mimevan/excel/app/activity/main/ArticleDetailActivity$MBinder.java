/*
 * Connects an ArticleDetailActivity to its layout views and later detaches them. bind looks up
 * each view by its resource id through the supplied finder and stores it, cast to Element, in the
 * matching package-visible field of the target. unBind sets the same eleven fields back to null.
 * The activity must not touch these fields before bind has run, since they stay null until then.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ArticleDetailActivity$MBinder<T extends ArticleDetailActivity> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
    // Each lookup is cast to Element, so the finder must return that type for every id here or
    // bind fails with a ClassCastException.
    target.wvArticleDetail = (Element) finder.find(appContext, source, R.id.wv_article_detail);
    target.tvUpdateTime = (Element) finder.find(appContext, source, R.id.tv_update_time);
    target.tvTitle = (Element) finder.find(appContext, source, R.id.tv_title);
    target.ivAuthorAvatar = (Element) finder.find(appContext, source, R.id.iv_author_avatar);
    target.tvAuthorNickname = (Element) finder.find(appContext, source, R.id.tv_author_nickname);
    target.llCollect = (Element) finder.find(appContext, source, R.id.ll_collect);
    target.tvCollection = (Element) finder.find(appContext, source, R.id.tv_collection);
    target.ivCollection = (Element) finder.find(appContext, source, R.id.iv_collection);
    target.tvReadCount = (Element) finder.find(appContext, source, R.id.tv_read_count);
    target.llShare = (Element) finder.find(appContext, source, R.id.ll_share);
    target.rlMain = (Element) finder.find(appContext, source, R.id.rl_main);
  }

  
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
  
  public void unBind(Object target) {
    // Untyped entry point that casts its argument and delegates to the typed unBind above.
    unBind((T)target);
  }
}
