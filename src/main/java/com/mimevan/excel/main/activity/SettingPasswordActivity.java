/*
 * Screen for changing the logged-in user's password. open starts it only for a logged-in user.
 * onInit wires the nav bar's right-hand "save" text to UserApi.changePassword with the three field
 * values. It also keeps a clear icon visible only while the old-password field holds non-blank
 * text. The view fields are filled by the generated SettingPasswordActivity$MQBinder before onInit
 * uses them.
 */
package com.mimevan.excel.main.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.api.ApiResult;
import com.mimevan.excel.core.api.callback.ResultCallback;
import com.mimevan.excel.core.service.UserApi;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class SettingPasswordActivity extends BaseMainActivity {

	public static void open(MQManager $) {
		// If no user is logged in, the call does nothing; no screen is started and no message is
		// shown.
		if(AppServices.get($).user().isLoggedIn()) {
			$.getActivity(BaseMainActivity.class).startActivityAnimate(SettingPasswordActivity.class);
		}
	}

	@MQBindElement(R.id.et_new_password) ProElement et_new_password;
	@MQBindElement(R.id.et_old_password) ProElement et_old_password;
	@MQBindElement(R.id.et_re_newpassword) ProElement et_re_newpassword;
	@MQBindElement(R.id.iv_clear) ProElement iv_clear;

    @Override
    protected void onInit() {
        showNavBar("修改密码", true);
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // All three raw strings go to changePassword as typed, and any rejection comes
                // back through rs.getMessage().
                String oldPassword = et_old_password.text();
                String newPassword = et_new_password.text();
                String rePassword = et_re_newpassword.text();
                openLoading();
                UserApi.from($).changePassword(oldPassword, newPassword, rePassword, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult rs) {
                        // On success the screen finishes after the toast. On failure it stays open
                        // with the entered text so the user can retry; loading is closed on both
                        // branches.
                        if(rs.isSuccess()) {
                            closeLoading();
                            $.toast("密码修改成功，下次登录生效");
                            finish();
                        } else {
                            $.toast(rs.getMessage());
                            closeLoading();
                        }
                    }
                });
            }
        });
        getNavBar().setRightText("保存");
        et_old_password.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the clear icon follows the field. Before the first
                // edit, the icon's visibility comes from the layout, because onInit never calls
                // updateClear.
                updateClear();
            }
        });
        iv_clear.click($ -> {
            et_old_password.text("");
            // Called explicitly after emptying the field, so the icon is hidden even if setting
            // text this way does not trigger the watcher.
            updateClear();
        });
    }

    // 8 = GONE, 0 = VISIBLE
    void updateClear() {
        iv_clear.visible($.util().str().isBlank(et_old_password.text()) ? 8 : 0);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_password;
    }

}
