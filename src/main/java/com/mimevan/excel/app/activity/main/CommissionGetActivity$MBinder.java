/*
 * Connects the eight Element fields of CommissionGetActivity to the views with the matching
 * resource ids, and clears them again in unBind.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionGetActivity$MBinder<T extends com.mimevan.excel.app.activity.main.CommissionGetActivity>
  implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext mContext, BindManager.Finder mFinder, Object source,
      T t) {
    // Each field is looked up through mFinder with the same context and source, and the result is
    // cast to Element, so every id here must exist in the layout that source holds.
    t.et_get_money = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.et_get_money));
    t.tv_get_money_all = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.tv_get_money_all));
    t.et_get_zhifubao = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.et_get_zhifubao));
    t.et_get_weixin = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.et_get_weixin));
    t.et_conn_qq = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.et_conn_qq));
    t.et_conn_weixin = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.et_conn_weixin));
    t.btn_get_money = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.btn_get_money));
    t.tv_money = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.tv_money));
  }

  /**
   * Nulling every bound field drops the references to the views so they are no longer reachable
   * through the activity.
   */
  public void unBind(T t) {
    t.et_get_money = null;
    t.tv_get_money_all = null;
    t.et_get_zhifubao = null;
    t.et_get_weixin = null;
    t.et_conn_qq = null;
    t.et_conn_weixin = null;
    t.btn_get_money = null;
    t.tv_money = null;
  }

  /**
   * The cast means any argument that is not a CommissionGetActivity throws ClassCastException
   * before any field is touched.
   */
  public void unBind(Object t) {
    unBind((T)(com.mimevan.excel.app.activity.main.CommissionGetActivity)t);
  }
}
