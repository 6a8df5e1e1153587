/*
 * Shows the signed-in user's account page: avatar, nickname, bound phone and email, and rows for
 * password, switching account, logout and deletion. onInit registers the click handlers once and
 * calls loadUser, which copies the current user from AuthManager into the views. onResume calls
 * loadUser again, or closes the screen when auth is gone, so edits made in the child screens show
 * on return. Changing the avatar runs photo, then uploadAvatarFromBitmap, then a refetch of the
 * user and a reload.
 */
package com.mimevan.excel.app.activity.main;

import android.net.Uri;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.UserModel;

import app.account.AuthManager;
import app.account.CustomerInfoManager;
import callback.ResultCallback;
import max.main.android.dialog.DialogHelper;
import app.media.PhotoPicker;

public class SettingUserActivity extends AppBaseActivity {

    /**
     * The Element fields below are assigned by SettingUserActivity$MBinder from the layout ids of
     * the same names, and reset to null on unbind.
     */
    Element rl_action_avatar;

    Element iv_avatar;

    Element ll_password;

    Element rl_action_nickname;

    Element tv_nickname;

    Element rl_action_phone;

    Element tv_phone;

    Element rl_action_email;

    Element tv_email;

    Element rl_action_password;

    Element rl_action_delete_user;

    Element rl_action_change_user;

    Element rl_action_logout;

    AuthManager userAuthManager;

    /**
     * Starts this screen from the current activity in curr_max only when requireLogin returns
     * true; otherwise nothing is opened here.
     */
    public static void open() {
        if(AuthManager.create(curr_max).requireLogin()) {
            curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(SettingUserActivity.class);
        }
    }

    /**
     * Called from onInit, from onResume and after an avatar upload. Each call reads the user
     * afresh and sets the password row handler again.
     */
    void loadUser() {
        UserModel user = AuthManager.create(max).getUser();

        // With no stored user there is nothing to show, so the screen closes before any view is
        // filled.
        if(user == null) {
            finish();
            return;
        }

        // When neither email nor mobile is bound, the password row is hidden and its handler does
        // nothing. With at least one of them bound, the row opens SettingPasswordActivity.
        if(max.util().str().isEmpty(user.getEmail()) &&
                max.util().str().isEmpty(user.getMobile())) {
            ll_password.visible(View.GONE);

            rl_action_password.click(element -> {

            });
        }
        else {
            ll_password.visible(View.VISIBLE);

            rl_action_password.click(element -> {
                SettingPasswordActivity.open();
            });
        }

        loadAvatar(iv_avatar, user.getAvatar());
        tv_nickname.text(user.getNickName());

        // A bound email is shown in the accent color #dd9c2b, and an empty one shows the unbound
        // label in grey #999. The phone block below follows the same rule.
        if(max.util().str().isNotEmpty(user.getEmail())) {
            tv_email.text(user.getEmail());
            tv_email.textColor(max.util().color().parse("#dd9c2b"));
        }
        else {
            tv_email.text("未绑定");
            tv_email.textColor(max.util().color().parse("#999"));
        }

        if(max.util().str().isNotEmpty(user.getMobile())) {
            tv_phone.text(user.getMobile());
            tv_phone.textColor(max.util().color().parse("#dd9c2b"));
        }
        else {
            tv_phone.text("未绑定");
            tv_phone.textColor(max.util().color().parse("#999"));
        }
    }

    @Override
    protected void onInit() {
        showNavBar("账号与安全", true);

        userAuthManager = AuthManager.create(max);

        loadUser();

        rl_action_avatar.click(element -> {
            photo();
        });

        rl_action_nickname.click(element -> {
            SettingNicknameActivity.open();
        });

        // The email and phone rows open the same account screen, told apart only by the codes 420
        // and 410.
        rl_action_email.click(element -> {
            SettingAccountActivity.open(420);
        });

        rl_action_phone.click(element -> {
            SettingAccountActivity.open(410);
        });

        rl_action_change_user.click(element -> {
            LoginActivity.open();
        });

        rl_action_logout.click(element -> {
            // The event is recorded on tap, before the confirmation, so it is counted even when
            // the user cancels.
            AppStatManager.create(max).recordEvent("22", "点击我的页面接错账号绑定");

            // Confirming logs out and closes this screen. The second listener is empty, so
            // cancelling only dismisses the dialog.
            max.confirm("退出后将无法使用部分功能，确定要退出吗？", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {
                    AuthManager.create(max).logout();
                    finish();
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {

                }
            });
        });


        rl_action_delete_user.click(element -> {
            UserModel userModel = userAuthManager.getUser();

            if(userModel != null) {
                // An account with neither mobile nor email is removed here through
                // deleteThirdParty after a confirmation. Any account with one of them goes to
                // DeleteAccountActivity instead, and a null user makes the tap do nothing.
                if(max.util().str().isEmpty(userModel.getMobile()) &&
                        max.util().str().isEmpty(userModel.getEmail())) {
                    max.confirm("注销后账号无法恢复，确定要注销账号吗？", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick() {
                            max.openLoading();
                            CustomerInfoManager.create(max).deleteThirdParty(new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                    // Loading is closed before the result is checked, so it closes
                                    // on both success and failure. Only success logs out and
                                    // finishes.
                                    max.closeLoading();

                                    if(result.isSuccess()) {
                                        AuthManager.create(max).logout();
                                        finish();
                                    }
                                    else {
                                        max.toast(result.getMessage());
                                    }
                                }
                            });
                        }
                    }, new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                }
                else {
                    DeleteAccountActivity.open();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_user;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground: if auth is no longer held the screen closes,
        // otherwise the views are refreshed from the stored user.
        if(!AuthManager.create(max).hasAuth()) {
            max.finishActivity(0);
        }
        else {
            loadUser();
        }
    }

    /**
     * Asks PhotoPicker for a cropped image with a 1:1 aspect ratio, so the avatar comes out
     * square. A failed pick shows the result message as a toast.
     */
    void photo() {
        PhotoPicker.CropOptions cropOptions = new PhotoPicker.CropOptions();
        cropOptions.setCrop(true);
        cropOptions.setAspectRatioX(1);
        cropOptions.setAspectRatioY(1);
        PhotoPicker.create(max).requestPhoto(cropOptions, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    Uri uri = result.getDataAs(Uri.class);
                    uploadAvatarFromBitmap(uri);
                }
                else {
                    max.toast(result.getMessage());
                }
            }
        });
    }

    /**
     * Uploads the picked image, then refetches user info so that loadUser shows the new avatar. A
     * null Uri only shows an alert.
     */
    void uploadAvatarFromBitmap(Uri uri) {
        if(uri != null) {

            openLoading();
            CustomerInfoManager.create(max).uploadAvatar(uri, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        AuthManager.create(max).fetchUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                // loadUser runs whatever the fetch result is, so a failed fetch
                                // still redraws the user as AuthManager holds it.
                                closeLoading();
                                loadUser();
                            }
                        });
                    }
                    else {
                        max.toast(result.getMessage());
                        closeLoading();
                    }
                }
            });
        }
        else {
            max.alert("图片获取失败！");
        }
    }
}
