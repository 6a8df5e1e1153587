/*
 * Fills the nine view fields of TaoDetailActivity from their layout ids through the Finder on
 * bind, and sets every one back to null on unbind, so bind must run before the activity touches
 * them.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class TaoDetailActivity$MBinder<T extends TaoDetailActivity> implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
    target.rlTaobaoLoading = (Element) finder.find(appContext, source, R.id.rl_taobao_loading);
    target.ivImage = (Element) finder.find(appContext, source, R.id.iv_image);
    target.tvClick = (Element) finder.find(appContext, source, R.id.tv_click);
    target.tvTitile = (Element) finder.find(appContext, source, R.id.tv_titile);
    target.tvPrice = (Element) finder.find(appContext, source, R.id.tv_price);
    target.rlBuy = (Element) finder.find(appContext, source, R.id.rl_buy);
    target.wvTaoDetail = (Element) finder.find(appContext, source, R.id.wv_tao_detail);
    target.tvOldPrice = (Element) finder.find(appContext, source, R.id.tv_old_price);
    target.tvQuan = (Element) finder.find(appContext, source, R.id.tv_quan);
  }

  /**
   * After this the activity's view fields are null, so any later use of them fails.
   */
  public void unBind(T target) {
    target.rlTaobaoLoading = null;
    target.ivImage = null;
    target.tvClick = null;
    target.tvTitile = null;
    target.tvPrice = null;
    target.rlBuy = null;
    target.wvTaoDetail = null;
    target.tvOldPrice = null;
    target.tvQuan = null;
  }

  /**
   * Casts the source to TaoDetailActivity; any other type throws ClassCastException.
   */
  public void unBind(Object source) {
    unBind((T) (TaoDetailActivity) source);
  }
}
