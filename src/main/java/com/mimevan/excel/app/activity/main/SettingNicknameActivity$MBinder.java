/*
 * Binds the nickname screen's text field and clear button into SettingNicknameActivity by resource
 * id, and nulls both fields on unbind. The Object overload casts to the activity type before
 * delegating.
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
public class SettingNicknameActivity$MBinder<T extends com.mimevan.excel.app.activity.main.SettingNicknameActivity> implements BindManager.Binder<T> { 

  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object source, T target) {
    target.et_name  = (Element)(finder.find(context, source, R.id.et_name));
    target.iv_clear  = (Element)(finder.find(context, source, R.id.iv_clear));
  }

  public void unBind(T target) {
    target.et_name = null;
    target.iv_clear = null;
  }

  public void unBind(Object target) {
    unBind((T)target);
  }
}
