/*
 * Lets a signed-in user change their password from three fields: old, new and repeated new. Saving
 * sends all three to CustomerInfoManager.changePassword exactly as typed, so any check for
 * matching or empty values comes from that call's result. On success it shows a toast and closes
 * the screen; on failure it shows the returned message and stays open.
 */
package com.mimevan.excel.app.activity.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;

import app.account.AuthManager;
import app.account.CustomerInfoManager;
import callback.ResultCallback;
import max.main.ViewElement;

public class SettingPasswordActivity extends AppBaseActivity {

	Element et_old_password;

	Element iv_clear;

	Element et_new_password;

	Element et_re_newpassword;

	public static void open() {
		// Gated by hasAuth, so when no login exists the call does nothing.
		if(AuthManager.create(curr_max).hasAuth()) {
			curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(SettingPasswordActivity.class);
		}
	}

	@Override
	protected void onInit() {
		showNavBar("修改密码", true);

		getNavBar().setRightTextClickListener(new ViewElement.ClickListener() {
			@Override
			public void onClick(ViewElement element) {
				String oldPassword = et_old_password.text();
				String newPassword = et_new_password.text();
				String rePassword = et_re_newpassword.text();

				// The loading overlay stays up until the callback, which closes it on both
				// branches.
				openLoading();

				CustomerInfoManager.create(appContext).changePassword(oldPassword, newPassword, rePassword, new ResultCallback() {
					@Override
					public void onResult(ApiResult apiResult) {
						if(apiResult.isSuccess()) {
							closeLoading();

							appContext.toast("密码修改成功，下次登录生效");

							finish();
						}
						else {
							appContext.toast(apiResult.getMessage());

							closeLoading();
						}
					}
				});
			}
		});

		getNavBar().setRightText("保存");





		// The watcher and clear button serve only the old-password field; the two new-password
		// fields have no clear control.
		et_old_password.textChanged(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				updateClear();
			}
		});

		iv_clear.click(element -> {
			et_old_password.text("");
			updateClear();
		});
	}

	@Override
	protected int onLayout() {
		return R.layout.activity_setting_password;
	}

	void updateClear() {
		iv_clear.visible(appContext.util().str().isEmpty(et_old_password.text()) ? View.GONE : View.VISIBLE);
	}
}
