/*
 * Lets a logged-in user edit and save their nickname. The field is prefilled from the stored user,
 * and a clear button shows only while the field has text. The save action in the nav bar sends the
 * nickname to CustomerInfoManager, then fetches the user info again before closing the screen.
 */
package com.mimevan.excel.app.activity.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.UserModel;

import app.account.AuthManager;
import app.account.CustomerInfoManager;
import callback.ResultCallback;
import max.main.ViewElement;

public class SettingNicknameActivity extends AppBaseActivity {

	Element et_name;

	Element iv_clear;

	public static void open() {
		// The screen opens only when requireLogin returns true; otherwise nothing is started here.
		if(AuthManager.create(curr_max).requireLogin()) {
			curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(SettingNicknameActivity.class);
		}
	}

	@Override
	protected void onInit() {
		showNavBar("昵称", true);

		getNavBar().setRightText("保存");

		getNavBar().setRightTextClickListener(new ViewElement.ClickListener() {
			@Override
			public void onClick(ViewElement element) {

				String nickname = et_name.text();

				// An empty nickname is rejected here with a toast, and no request is sent.
				if(appContext.util().str().isEmpty(nickname)) {

					appContext.toast("你好像没有填写昵称奥！");

				}
				else {
					openLoading();

					// Only the nickname argument is set; the other five are null.
					CustomerInfoManager.create(appContext).updateInfo(null, nickname, null, null, null, null, new ResultCallback() {
						@Override
						public void onResult(ApiResult apiResult) {
							if(apiResult.isSuccess()) {
								// The user info is fetched again before finishing, so screens that
								// read the stored user see the new name. The screen closes and
								// reports success whatever that second fetch returns.
								AuthManager.create(appContext).fetchUserInfo(new ResultCallback() {
									@Override
									public void onResult(ApiResult apiResult1) {
										closeLoading();

										finish();

										appContext.toast("保存成功");
									}
								});

							}
							else {
								appContext.toast(apiResult.getMessage());
								closeLoading();
							}
						}
					});
				}
			}
		});

		// Sets the clear button for the field as it stands before the watcher below is attached.
		updateClear();

		et_name.textChanged(new TextWatcher() {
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
			et_name.text("");
			updateClear();
		});


		UserModel userModel = AuthManager.create(appContext).getUser();

		et_name.text(userModel.getNickName());
	}

	@Override
	protected int onLayout() {
		return R.layout.activity_setting_nickname;
	}

	void updateClear() {
		iv_clear.visible(appContext.util().str().isEmpty(et_name.text()) ? View.GONE : View.VISIBLE);
	}
}
