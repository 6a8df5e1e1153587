/*
 * Binds the account-setting screen's six view fields by looking up each layout id through the
 * finder and casting the result to Element; unBind resets them to null. onInit reads these fields,
 * so binding must happen before it runs.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SettingAccountActivity$MBinder<T extends com.mimevan.excel.app.activity.main.SettingAccountActivity> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object host, T target) {
    target.ll_password = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.ll_password) ;
    target.et_password = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.et_password) ;
    target.et_re_password = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.et_re_password) ;
    target.et_account = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.et_account) ;
    target.iv_clear = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.iv_clear) ;
    target.tv_tip = ( com.mimevan.excel.app.Element ) finder.find(context, host, R.id.tv_tip) ;
  }

  public void unBind(T target) {
    target.ll_password = null;
    target.et_password = null;
    target.et_re_password = null;
    target.et_account = null;
    target.iv_clear = null;
    target.tv_tip = null;
  }

  /**
   * Casts to SettingAccountActivity and delegates to the typed unBind; any other object throws
   * ClassCastException.
   */
  public void unBind(Object target) {
    unBind((T) (SettingAccountActivity) target);
  }
}
