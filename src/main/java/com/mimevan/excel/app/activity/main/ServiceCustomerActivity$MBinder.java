/*
 * Binds the six view fields of the customer-service screen. bind resolves each layout id through
 * the finder and casts the result to Element, and unBind nulls the same fields so the activity
 * stops referencing its views.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ServiceCustomerActivity$MBinder<T extends com.mimevan.excel.app.activity.main.ServiceCustomerActivity> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object host, T target) {
    target.rl_action_connect_qqkefu = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.rl_action_connect_qqkefu) ;
    target.tv_qq = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.tv_qq) ;
    target.rl_action_weixin = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.rl_action_weixin) ;
    target.tv_weixin = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.tv_weixin) ;
    target.rl_action_email = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.rl_action_email) ;
    target.tv_email = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.tv_email) ;
  }

  public void unBind(T target) {
    target.rl_action_connect_qqkefu = null;
    target.tv_qq = null;
    target.rl_action_weixin = null;
    target.tv_weixin = null;
    target.rl_action_email = null;
    target.tv_email = null;
  }

  /**
   * Untyped entry point: a checked cast to ServiceCustomerActivity, then the typed unBind; any
   * other object throws ClassCastException.
   */
  public void unBind(Object target) {
    unBind((T) (ServiceCustomerActivity) target);
  }
}
