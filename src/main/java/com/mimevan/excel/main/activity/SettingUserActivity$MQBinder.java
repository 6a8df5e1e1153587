/*
 * Copies the eleven account-settings views into a SettingUserActivity's fields by resource id, and
 * nulls them again on unBind. Each lookup goes through $$.findView with the given MQManager and
 * root view, and the result is cast to ProElement. The activity's onInit and loadUser read these
 * fields directly, so bind has to complete before either runs.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingUserActivity$MQBinder<T extends SettingUserActivity> implements MQBinderManager.MQBinder<T> {

	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource $$, Object view, T _this) {
		// Field names match the resource ids one to one. A view added to the layout needs a
		// matching field, a line here and a line in unBind.
		_this.rl_action_avatar = (ProElement) $$.findView($, view, R.id.rl_action_avatar);
		_this.iv_avatar = (ProElement) $$.findView($, view, R.id.iv_avatar);
		_this.ll_password = (ProElement) $$.findView($, view, R.id.ll_password);
		_this.rl_action_nickname = (ProElement) $$.findView($, view, R.id.rl_action_nickname);
		_this.tv_nickname = (ProElement) $$.findView($, view, R.id.tv_nickname);
		_this.rl_action_phone = (ProElement) $$.findView($, view, R.id.rl_action_phone);
		_this.tv_phone = (ProElement) $$.findView($, view, R.id.tv_phone);
		_this.rl_action_email = (ProElement) $$.findView($, view, R.id.rl_action_email);
		_this.tv_email = (ProElement) $$.findView($, view, R.id.tv_email);
		_this.rl_action_password = (ProElement) $$.findView($, view, R.id.rl_action_password);
		_this.rl_action_delete_user = (ProElement) $$.findView($, view, R.id.rl_action_delete_user);
	}

	@Override
	public void unBind(T _this) {
		// Every field assigned in bind is cleared here, so the activity keeps no references to the
		// views afterwards.
		_this.rl_action_avatar = null;
		_this.iv_avatar = null;
		_this.ll_password = null;
		_this.rl_action_nickname = null;
		_this.tv_nickname = null;
		_this.rl_action_phone = null;
		_this.tv_phone = null;
		_this.rl_action_email = null;
		_this.tv_email = null;
		_this.rl_action_password = null;
		_this.rl_action_delete_user = null;
	}

}
