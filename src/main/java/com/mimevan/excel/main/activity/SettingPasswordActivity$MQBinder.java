/*
 * Copies the four password-screen views into a SettingPasswordActivity's fields, and clears them
 * again. bind looks up each view by its resource id through $$.findView and casts it to
 * ProElement. unBind sets the same four fields back to null.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingPasswordActivity$MQBinder<T extends SettingPasswordActivity> implements MQBinderManager.MQBinder<T> {

	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource $$, Object view, T _this) {
		// The activity's onInit and updateClear dereference these fields without null checks, so
		// bind must have run before them.
		_this.et_old_password = (ProElement) $$.findView($, view, R.id.et_old_password);
		_this.iv_clear = (ProElement) $$.findView($, view, R.id.iv_clear);
		_this.et_new_password = (ProElement) $$.findView($, view, R.id.et_new_password);
		_this.et_re_newpassword = (ProElement) $$.findView($, view, R.id.et_re_newpassword);
	}

	@Override
	public void unBind(T _this) {
		_this.et_old_password = null;
		_this.iv_clear = null;
		_this.et_new_password = null;
		_this.et_re_newpassword = null;
	}

}
