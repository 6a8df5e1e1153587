/*
 * Connects the registration screen's layout views to the activity's Element fields. bind finds
 * each view id through the Finder, casts it to Element and assigns it; unBind sets all eleven
 * fields to null. The camel-case fields map to snake-case ids, such as btnRegister to
 * btn_register, and etRepassword to et_repassword.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class RegisterActivity$MBinder<T extends RegisterActivity> implements BindManager.Binder<T> {

   @Override
   public void bind(AppContext appContext, BindManager.Finder finder, Object source, T activity) {
      activity.btnRegister = (Element)finder.find(appContext, source, R.id.btn_register);
      activity.etUsername = (Element)finder.find(appContext, source, R.id.et_username);
      activity.etPassword = (Element)finder.find(appContext, source, R.id.et_password);
      activity.etRepassword = (Element)finder.find(appContext, source, R.id.et_repassword);
      activity.rule = (Element)finder.find(appContext, source, R.id.rule);
      activity.user = (Element)finder.find(appContext, source, R.id.user);
      activity.cb_agree = (Element)finder.find(appContext, source, R.id.cb_agree);
      activity.textView1 = (Element)finder.find(appContext, source, R.id.textView1);
      activity.ll_form_box = (Element)finder.find(appContext, source, R.id.ll_form_box);
      activity.gouxuantongyi = (Element)finder.find(appContext, source, R.id.gouxuantongyi);
      activity.rl_privacy = (Element)finder.find(appContext, source, R.id.rl_privacy);
   }

   public void unBind(T activity) {
      activity.btnRegister = null;
      activity.etUsername = null;
      activity.etPassword = null;
      activity.etRepassword = null;
      activity.rule = null;
      activity.user = null;
      activity.cb_agree = null;
      activity.textView1 = null;
      activity.ll_form_box = null;
      activity.gouxuantongyi = null;
      activity.rl_privacy = null;
   }

   /**
    * The cast erases to RegisterActivity, so any other target type throws ClassCastException here.
    */
   public void unBind(Object target) {
      this.unBind((T)target);
   }
}
