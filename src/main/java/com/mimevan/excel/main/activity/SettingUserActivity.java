/*
 * Account-and-security screen that shows the user's avatar, nickname, e-mail and phone, and links
 * to the screens that edit them. loadUser reads the cached UserModel from AppServices and redraws
 * everything. onInit, onResume and a successful avatar upload each call it, so edits made
 * elsewhere appear on return. Changing the avatar runs a chain: photo asks for storage permission,
 * starts the picker and takes its first result, then uploadAvatar crops that image to a square
 * JPEG, uploads it and refreshes the cached user.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.h_2;
import com.luck.picture.lib.config.a_2;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;
import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.api.ApiResult;
import com.mimevan.excel.core.api.callback.ResultCallback;
import com.mimevan.excel.core.service.UserApi;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.UserModel;

import java.io.File;
import java.util.List;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQPickImageManager;

public class SettingUserActivity extends BaseMainActivity {

	public static void open(MQManager $) {
		// Unlike the password screen, this screen needs isLoggedInWithAccount rather than plain
		// isLoggedIn; otherwise the call does nothing.
		if(AppServices.get($).user().isLoggedInWithAccount()) {
			$.getActivity(BaseMainActivity.class).startActivityAnimate(SettingUserActivity.class);
		}
	}

	@MQBindElement(R.id.iv_avatar) ProElement iv_avatar;
	@MQBindElement(R.id.ll_password) ProElement ll_password;
	@MQBindElement(R.id.rl_action_avatar) ProElement rl_action_avatar;
	@MQBindElement(R.id.rl_action_delete_user) ProElement rl_action_delete_user;
	@MQBindElement(R.id.rl_action_email) ProElement rl_action_email;
	@MQBindElement(R.id.rl_action_nickname) ProElement rl_action_nickname;
	@MQBindElement(R.id.rl_action_password) ProElement rl_action_password;
	@MQBindElement(R.id.rl_action_phone) ProElement rl_action_phone;
	@MQBindElement(R.id.tv_email) ProElement tv_email;
	@MQBindElement(R.id.tv_nickname) ProElement tv_nickname;
	@MQBindElement(R.id.tv_phone) ProElement tv_phone;

    @Override
    protected void onInit() {
        showNavBar("账号与安全", true);
        loadUser();


        // Inside these lambdas the parameter $ shadows the activity's field, which is why the
        // calls use this.$ explicitly.
        rl_action_avatar.click($ -> photo());
        rl_action_nickname.click($ -> SettingNicknameActivity.open(this.$));
        // 420: bind e-mail, 410: bind phone
        rl_action_email.click($ -> SettingAccountActivity.open(this.$, 420));
        rl_action_phone.click($ -> SettingAccountActivity.open(this.$, 410));

        rl_action_delete_user.click($ -> DeleteAccountActivity.open(this.$));
    }

    /**
     * Safe to call repeatedly: each call resets the text, colours, visibility and the password
     * row's click handler from the current UserModel.
     */
    void loadUser() {
        UserModel userModel = AppServices.get($).user().getUserModel();

        // The password row is offered only when the account has an e-mail or a mobile number. For
        // example, a blank e-mail with a non-blank mobile still shows the row. When it is hidden,
        // the no-op click replaces any handler set by an earlier call.
        if($.util().str().isBlank(userModel.getEmail()) && $.util().str().isBlank(userModel.getMobile())) {
            ll_password.visible(8);
            rl_action_password.click($-> {});
        }else {
            ll_password.visible(0);
            rl_action_password.click($-> SettingPasswordActivity.open(this.$));
        }

        loadAvatar(iv_avatar, userModel.getAvatar());

        tv_nickname.text(userModel.getNickName());

        // A bound value is shown in #dd9c2b. A blank one is replaced by the "未绑定" label in #999.
        // The phone block below follows the same rule.
        if($.util().str().isNotBlank(userModel.getEmail())) {
            tv_email.text(userModel.getEmail());
            tv_email.textColor($.util().color().parse("#dd9c2b"));
        }else {
            tv_email.text("未绑定");
            tv_email.textColor($.util().color().parse("#999"));
        }

        if($.util().str().isNotBlank(userModel.getMobile())) {
            tv_phone.text(userModel.getMobile());
            tv_phone.textColor($.util().color().parse("#dd9c2b"));
        }else {
            tv_phone.text("未绑定");
            tv_phone.textColor($.util().color().parse("#999"));
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_user;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after returning from the nickname, account, password or delete screens, since
        // those may have changed the cached user.
        loadUser();
    }


    void photo() {
        // The picker starts only after storage permission is granted. Otherwise
        // confirmEnableStoragePermission is shown and nothing else happens.
        gainStoragePermissions(new ResultCallback() {
            @Override
            public void onResult(ApiResult rs) {
                if(rs.isSuccess()) {

                    h_2.a(SettingUserActivity.this).g(a_2.o()).e(4).k(1).a(true).f(true).i(false).l("/camera_image").c(false).g(true).h(100).b(60 * 1).d(188); //结果回调onActivityResult code

                    // The handler does not check requestCode and acts only on RESULT_OK. Of the
                    // returned list, only the first item is used; a null or empty list is ignored.
                    setActivityResult(new MQActivity.MQOnActivityResult() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent $intent) {
                            if(resultCode == RESULT_OK) {
                                List<LocalMedia> mediaList = h_2.e($intent);
                                if (mediaList != null && mediaList.size() > 0) {
                                    String path = mediaList.get(0).a();//图片选择结果回调
                                    // The picked path is wrapped as a file Uri because
                                    // uploadAvatar hands it to the cropper rather than uploading
                                    // it directly.
                                    uploadAvatar(Uri.fromFile(new File(path)));
                                }
                            }
                        }
                    });
                }else {
                    confirmEnableStoragePermission();
                }
            }
        });


    }


    void uploadAvatar(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        // Aspect ratio 1:1 gives a square avatar. Hiding the bottom controls and disabling
        // rotation leaves only the crop itself to the user.
        options.setAspectRatioOptions(0, new AspectRatio("ASPECT", 1, 1));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(true);
        options.setRotateEnabled(false);
        MQPickImageManager.create($.getContext()).cropImage(uri, options, new MQPickImageManager.MQOnCropPhotoListener() {
            @Override
            public void onResult(Bitmap bitmap) {
                // A null bitmap skips the upload entirely, and no loading indicator is shown.
                if(bitmap != null) {
                    openLoading();
                    UserApi.from($).uploadAvatar(bitmap, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult rs) {
                            if(rs.isSuccess()) {
                                // After a successful upload the cached user is refreshed so that
                                // loadUser sees the new avatar. Loading is closed and the view
                                // redrawn whatever the refresh result.
                                AppServices.get($).user().refreshUser(new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult rs) {
                                        closeLoading();
                                        loadUser();
                                    }
                                });
                            }else {
                                $.toast(rs.getMessage());
                                closeLoading();
                            }
                        }
                    });

                }
            }
        });
    }
}
