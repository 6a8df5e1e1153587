/*
 * Binds and releases the twelve view fields of SettingActivity. bind resolves each layout id
 * through the given source and viewFinder and assigns the view to the target field of the same
 * name. unBind nulls every one of those fields.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * bind and unBind list the same fields; a view added to the activity needs a line in both.
 */
public class SettingActivity$MQBinder<T extends SettingActivity> implements MQBinderManager.MQBinder<T> {
  public void bind(final MQManager $, final MQBinderManager.MQBinderSource source, final java.lang.Object viewFinder, final T target) {
    target.rl_action_setting_user = source.findView($, viewFinder, R.id.rl_action_setting_user);
    target.rl_action_cache = source.findView($, viewFinder, R.id.rl_action_cache);
    target.tv_cache = source.findView($, viewFinder, R.id.tv_cache);
    target.iv_avatar = source.findView($, viewFinder, R.id.iv_avatar);
    target.tv_app_version = source.findView($, viewFinder, R.id.tv_app_version);
    target.ll_user = source.findView($, viewFinder, R.id.ll_user);
    target.ll_user_setting = source.findView($, viewFinder, R.id.ll_user_setting);
    target.rl_action_change_user = source.findView($, viewFinder, R.id.rl_action_change_user);
    target.rl_action_logout = source.findView($, viewFinder, R.id.rl_action_logout);
    target.rl_action_switch_cache = source.findView($, viewFinder, R.id.rl_action_switch_cache);
    target.tv_switch_cache = source.findView($, viewFinder, R.id.tv_switch_cache);
    target.rl_action_check_version = source.findView($, viewFinder, R.id.rl_action_check_version);
  }

  /**
   * After this runs, the activity's bound views are null until bind is called again.
   */
  public void unBind(final T target) {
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
  }
}
