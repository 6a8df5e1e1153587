/*
 * Binds rl_list (the refresh container) and rv_list (the RecyclerView) of CommissionLogActivity to
 * their views by resource id, and nulls both in unBind.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionLogActivity$MBinder<T extends com.mimevan.excel.app.activity.main.CommissionLogActivity>
  implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext mContext, BindManager.Finder mFinder, Object source,
      T t) {
    t.rl_list = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.rl_list));
    t.rv_list = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.rv_list));
  }

  public void unBind(T t) {
    t.rl_list = null;
    t.rv_list = null;
  }

  public void unBind(Object t) {
    unBind((T)(com.mimevan.excel.app.activity.main.CommissionLogActivity)t);
  }
}
