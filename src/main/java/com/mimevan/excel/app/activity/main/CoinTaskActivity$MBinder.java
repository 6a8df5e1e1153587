/*
 * Binds CoinTaskActivity's four Element fields (the daily and new-user task lists, the new-task
 * container and the gold view) to their layout ids. unBind(T) nulls the same four, and
 * unBind(Object) casts its argument and forwards to unBind(T).
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

// Binds the activity's view fields to their layout ids
public class CoinTaskActivity$MBinder<T extends CoinTaskActivity>  implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object object, T target) {
    target.rvDayTask = ((Element)finder.find(context, object, R.id.rv_day_task));
    target.givUser = ((Element)finder.find(context, object, R.id.giv_user));
    target.llNewTask = ((Element)finder.find(context, object, R.id.ll_new_task));
    target.rvNewUserTask = ((Element)finder.find(context, object, R.id.rv_newuser_task));
  }
  
  public void unBind(T target) {
    target.rvDayTask = null;
    target.givUser = null;
    target.llNewTask = null;
    target.rvNewUserTask = null;
  }
  
  public void unBind(Object target) {
    // Throws ClassCastException for a target that is not a CoinTaskActivity.
    unBind((T)(CoinTaskActivity)target);
  }
}
