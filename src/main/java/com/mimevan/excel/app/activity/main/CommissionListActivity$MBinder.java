/*
 * Binds the single rv_list field of CommissionListActivity to its view by resource id, and nulls
 * it in unBind.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionListActivity$MBinder<T extends com.mimevan.excel.app.activity.main.CommissionListActivity>
  implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext mContext, BindManager.Finder mFinder, Object source,
      T t) {
    t.rv_list = ((com.mimevan.excel.app.Element)mFinder.find(mContext,source,R.id.rv_list));
  }

  public void unBind(T t) {
    t.rv_list = null;
  }

  public void unBind(Object t) {
    unBind((T)(com.mimevan.excel.app.activity.main.CommissionListActivity)t);
  }
}
