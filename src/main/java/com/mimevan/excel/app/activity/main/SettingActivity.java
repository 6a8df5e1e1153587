/*
 * Runs the settings screen: account rows, cache size and clearing, a cache on/off preference, and
 * a server version check. onInit sets up the fixed rows once. updateUser runs again on every
 * resume and after logout, so the account rows and their click handlers follow the login state.
 */
package com.mimevan.excel.app.activity.main;

import android.app.Dialog;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.dialog.main.UpdateVersionDialog;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppPrefs;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.UserModel;

import app.account.AuthManager;
import max.main.android.dialog.AlertDialogBuilder;
import callback.ResultCallback;
import max.main.android.dialog.DialogHelper;
import model.AccountInfo;
import max.main.ViewElement;

public class SettingActivity extends AppBaseActivity {

	Element rl_action_setting_user;

	Element rl_action_cache;

	Element tv_cache;

	Element iv_avatar;

	Element tv_app_version;

	Element ll_user;

	Element ll_user_setting;

	Element rl_action_change_user;

	Element rl_action_logout;

	Element rl_action_switch_cache;

	Element tv_switch_cache;

	Element rl_action_check_version;

	Element ll_action_cache2;

	Element rl_action_cache2;

	Element tv_cache2;

	public static void open() {
		open(SettingActivity.class);
	}

	/**
	 * Kept as a field so the item and cancel lambdas can dismiss the sheet that holds them. Each
	 * click on the switch row builds a new sheet and overwrites this field.
	 */
	AlertDialogBuilder actionSheetDialog;

	@Override
	protected void onInit() {
		showNavBar("设置", true);

		updateUser();
		updateCacheSize();

		// Both cache rows share this listener. It refreshes only the first size label before
		// asking; the second label is refreshed only after a confirmed clear.
		ViewElement.ClickListener clearCacheListener = element -> {
			tv_cache.text(appContext.util().cache().getCacheSize(appContext.getContext()));

			// The first listener clears the cache and re-reads both size labels. The second does
			// nothing, so cancelling leaves the cache as it was.
			appContext.confirm("清理后缓存的图片视频将会被删除，确定要清除缓存吗？", new DialogHelper.DialogClickListener() {
				@Override
				public void onClick() {
					appContext.util().cache().clearCache(appContext.getContext());
					updateCacheSize();
				}
			}, new DialogHelper.DialogClickListener() {
				@Override
				public void onClick() {

				}
			});
		};
		rl_action_cache2.click(clearCacheListener);
		rl_action_cache.click(clearCacheListener);

		tv_app_version.text("V" + appContext.appVersion());

		rl_action_switch_cache.click(element -> {
			actionSheetDialog = AlertDialogBuilder.create(appContext).addItem("打开", view -> {
				AppPrefs.create(appContext).setCacheEnabled(true);

				updateEnableCache();

				actionSheetDialog.dismiss();
			}).addItem("关闭", view -> {
				AppPrefs.create(appContext).setCacheEnabled(false);

				updateEnableCache();

				actionSheetDialog.dismiss();
			}).setCancelListener(view -> {
				actionSheetDialog.dismiss();
			}).show();
		});

		// Called once here so the label shows the stored preference before the sheet is ever
		// opened.
		updateEnableCache();
		//checkVersion

		rl_action_check_version.click(element -> {
			openLoading();

			// The loading overlay closes first in every outcome. On success the data is read as
			// AccountInfo. A nonzero checkUpdate result opens an update dialog that cannot be
			// cancelled, zero shows a toast that the app is current, and a failed request shows a
			// failure toast.
			AppManager.create(appContext).refreshConfig(true, new ResultCallback() {
				@Override
				public void onResult(ApiResult apiResult) {
					closeLoading();

					if(apiResult.isSuccess()) {

						AccountInfo accountInfo = apiResult.getDataAs(AccountInfo.class);

						if(AppManager.create(appContext).checkUpdate(accountInfo) != 0) {
							Dialog dialog = new UpdateVersionDialog(appContext.getContext());

							dialog.setCancelable(false);
							dialog.show();
						}
						else {
							appContext.toast("已经是最新版本");
						}

					}
					else {
						appContext.toast("版本获取失败");
					}
				}
			});
		});
	}

	@Override
	protected int onLayout() {
		return R.layout.activity_setting;
	}

	@Override
	protected void onResume() {
		super.onResume();

		updateUser();
	}


	/**
	 * Queries the cache utility once for each label.
	 */
	void updateCacheSize() {
		tv_cache.text(appContext.util().cache().getCacheSize(appContext.getContext()));
		tv_cache2.text(appContext.util().cache().getCacheSize(appContext.getContext()));
	}

	void updateEnableCache() {
		if(AppPrefs.create(appContext).isCacheEnabled()) {
			tv_switch_cache.text("已开启");
			tv_switch_cache.textColor(appContext.util().color().parse("#dd9c2b"));
		}
		else {
			tv_switch_cache.text("已关闭");
			tv_switch_cache.textColor(appContext.util().color().parse("#999"));
		}
	}

	/**
	 * When logged in, this shows the account rows and hides the second cache row; when logged out,
	 * it does the reverse. Handlers are registered again on each call, and the logged-out branch
	 * swaps in empty ones so the earlier logged-in handlers stop acting.
	 */
	void updateUser() {
		if (AuthManager.create(appContext).hasAuth()) {
			ll_user.visible(View.VISIBLE);
			ll_user_setting.visible(View.VISIBLE);
			ll_action_cache2.visible(View.GONE);

			UserModel userModel = AuthManager.create(appContext).getUser();

			// Without a user model, the avatar is left as it was.
			if(userModel != null)
				loadAvatar(iv_avatar, userModel.getAvatar());

			rl_action_setting_user.click(element -> {
				SettingUserActivity.open();
			});

			rl_action_change_user.click(element -> {
				LoginActivity.open();
			});

			rl_action_logout.click(element -> {
				AppStatManager.create(appContext).recordEvent("22", "点击我的页面接错账号绑定");

				appContext.confirm("退出后将无法使用部分功能，确定要退出吗？", new DialogHelper.DialogClickListener() {
					@Override
					public void onClick() {
						// updateUser is called directly so the screen switches to the logged-out
						// layout without waiting for a resume.
						AuthManager.create(appContext).logout();

						updateUser();
					}
				}, new DialogHelper.DialogClickListener() {
					@Override
					public void onClick() {

					}
				});


			});
		} else {
			ll_action_cache2.visible(View.VISIBLE);

			ll_user.visible(View.GONE);
			ll_user_setting.visible(View.GONE);

			rl_action_setting_user.click(element -> {

			});

			rl_action_change_user.click(element -> {

			});

			rl_action_logout.click(element -> {

			});
		}
	}
}
