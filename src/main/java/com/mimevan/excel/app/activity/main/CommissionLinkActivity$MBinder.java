/*
 * Binds ll_link and tv_link of CommissionLinkActivity to their layout views by resource id, and
 * nulls both in unBind. The Object overload casts to CommissionLinkActivity first.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionLinkActivity$MBinder<T extends com.mimevan.excel.app.activity.main.CommissionLinkActivity>
  implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext mContext, BindManager.Finder mFinder, Object source,
      T t) {
    t.ll_link = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.ll_link));
    t.tv_link = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.tv_link));
  }

  public void unBind(T t) {
    t.ll_link = null;
    t.tv_link = null;
  }

  public void unBind(Object t) {
    unBind((T)(com.mimevan.excel.app.activity.main.CommissionLinkActivity)t);
  }
}
