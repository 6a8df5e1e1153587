/*
 * Fills the view fields of a SettingUserActivity from its layout, and clears them again. bind asks
 * the finder for each resource id and casts the result to Element before storing it in the field
 * of the same name. unBind sets the same thirteen fields to null. Both methods list the same
 * fields, so a view field added to the activity needs a line in each.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SettingUserActivity$MBinder<T extends SettingUserActivity> implements BindManager.Binder<T> {
  /**
   * Runs the thirteen lookups in turn against source. A non-null result that is not an Element
   * fails its cast with a ClassCastException.
   */
  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object source, T target) {
    target.rl_action_avatar = (Element) finder.find(context, source, R.id.rl_action_avatar) ;
    target.iv_avatar = (Element) finder.find(context, source, R.id.iv_avatar) ;
    target.ll_password = (Element) finder.find(context, source, R.id.ll_password) ;
    target.rl_action_nickname = (Element) finder.find(context, source, R.id.rl_action_nickname) ;
    target.tv_nickname = (Element) finder.find(context, source, R.id.tv_nickname) ;
    target.rl_action_phone = (Element) finder.find(context, source, R.id.rl_action_phone) ;
    target.tv_phone = (Element) finder.find(context, source, R.id.tv_phone) ;
    target.rl_action_email = (Element) finder.find(context, source, R.id.rl_action_email) ;
    target.tv_email = (Element) finder.find(context, source, R.id.tv_email) ;
    target.rl_action_password = (Element) finder.find(context, source, R.id.rl_action_password) ;
    target.rl_action_delete_user = (Element) finder.find(context, source, R.id.rl_action_delete_user) ;
    target.rl_action_change_user = (Element) finder.find(context, source, R.id.rl_action_change_user) ;
    target.rl_action_logout = (Element) finder.find(context, source, R.id.rl_action_logout) ;
  }

  /**
   * Drops the activity's references to its views, so the activity no longer holds them once it is
   * unbound.
   */
  public void unBind(T target) {
    target.rl_action_avatar = null;
    target.iv_avatar = null;
    target.ll_password = null;
    target.rl_action_nickname = null;
    target.tv_nickname = null;
    target.rl_action_phone = null;
    target.tv_phone = null;
    target.rl_action_email = null;
    target.tv_email = null;
    target.rl_action_password = null;
    target.rl_action_delete_user = null;
    target.rl_action_change_user = null;
    target.rl_action_logout = null;
  }

  /**
   * Forwards to the typed overload. The cast to T is checked only against SettingUserActivity, the
   * erasure of T, so any other object throws ClassCastException here.
   */
  @Override
  public void unBind(Object target) {
    unBind((T) target);
  }
}
