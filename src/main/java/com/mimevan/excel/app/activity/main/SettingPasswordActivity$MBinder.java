/*
 * Binds the password screen's three input fields and its clear button into SettingPasswordActivity
 * by resource id, and nulls all four on unbind. The Object overload casts to the activity type and
 * delegates, so it fails on any other object.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * binder
 * Base on max android framework
 **/
public class SettingPasswordActivity$MBinder<T extends com.mimevan.excel.app.activity.main.SettingPasswordActivity> implements BindManager.Binder<T> { 

  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object source, T target) {
    target.et_old_password  = (Element)(finder.find(context, source, R.id.et_old_password));
    target.iv_clear  = (Element)(finder.find(context, source, R.id.iv_clear));
    target.et_new_password  = (Element)(finder.find(context, source, R.id.et_new_password));
    target.et_re_newpassword  = (Element)(finder.find(context, source, R.id.et_re_newpassword));
  }

  public void unBind(T target) {
    target.et_old_password = null;
    target.iv_clear = null;
    target.et_new_password = null;
    target.et_re_newpassword = null;
  }

  public void unBind(Object target) {
    unBind((T)target);
  }
}
