/*
 * Copies each view the settings screen needs into the activity's fields, and clears them again.
 * bind looks up every resource id through the given finder against the source and casts the result
 * to Element, so a layout that lacks one of these ids, or holds another type there, fails here
 * rather than at first use. unBind nulls the same fifteen fields, and the Object overload lets the
 * framework call it without knowing the type.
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
public class SettingActivity$MBinder<T extends com.mimevan.excel.app.activity.main.SettingActivity> implements BindManager.Binder<T> { 

  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object source, T target) {
    // The fields are package-private on SettingActivity, so this binder has to stay in the same
    // package to assign them.
    target.rl_action_setting_user  = (Element)(finder.find(context, source, R.id.rl_action_setting_user));
    target.rl_action_cache  = (Element)(finder.find(context, source, R.id.rl_action_cache));
    target.tv_cache  = (Element)(finder.find(context, source, R.id.tv_cache));
    target.iv_avatar  = (Element)(finder.find(context, source, R.id.iv_avatar));
    target.tv_app_version  = (Element)(finder.find(context, source, R.id.tv_app_version));
    target.ll_user  = (Element)(finder.find(context, source, R.id.ll_user));
    target.ll_user_setting  = (Element)(finder.find(context, source, R.id.ll_user_setting));
    target.rl_action_change_user  = (Element)(finder.find(context, source, R.id.rl_action_change_user));
    target.rl_action_logout  = (Element)(finder.find(context, source, R.id.rl_action_logout));
    target.rl_action_switch_cache  = (Element)(finder.find(context, source, R.id.rl_action_switch_cache));
    target.tv_switch_cache  = (Element)(finder.find(context, source, R.id.tv_switch_cache));
    target.rl_action_check_version  = (Element)(finder.find(context, source, R.id.rl_action_check_version));
    target.ll_action_cache2  = (Element)(finder.find(context, source, R.id.ll_action_cache2));
    target.rl_action_cache2  = (Element)(finder.find(context, source, R.id.rl_action_cache2));
    target.tv_cache2  = (Element)(finder.find(context, source, R.id.tv_cache2));
  }

  public void unBind(T target) {
    target.rl_action_setting_user = null;
    target.rl_action_cache = null;
    target.tv_cache = null;
    target.iv_avatar = null;
    target.tv_app_version = null;
    target.ll_user = null;
    target.ll_user_setting = null;
    target.rl_action_change_user = null;
    target.rl_action_logout = null;
    target.rl_action_switch_cache = null;
    target.tv_switch_cache = null;
    target.rl_action_check_version = null;
    target.ll_action_cache2 = null;
    target.rl_action_cache2 = null;
    target.tv_cache2 = null;
  }

  /**
   * Unchecked cast: an argument that is not a SettingActivity fails with a ClassCastException when
   * it is passed to the typed overload.
   */
  public void unBind(Object target) {
    unBind((T)target);
  }
}
