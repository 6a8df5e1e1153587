/*
 * Lets a signed-in user bind a mobile number or an email, chosen by the "type" extra, and
 * optionally set a password in the same request. onInit sets the hint, title, tip and prefilled
 * value for the chosen mode. The nav bar's Save action sends the account through
 * CustomerInfoManager.updateInfo, in the mobile or the email slot. On success the user info is
 * fetched again before the screen closes; on failure the server message is shown as a toast.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.UserModel;

import callback.ResultCallback;
import app.account.AuthManager;
import app.account.CustomerInfoManager;
import max.main.ViewElement;

public class SettingAccountActivity extends AppBaseActivity {


    /**
     * Values for the type extra; onInit treats any value other than Phone as email mode.
     */
    public static final int Phone = 410;
    public static final int Email = 420;

    int type;

    Element ll_password;


    Element et_password;

    Element et_re_password;

    Element et_account;

    Element iv_clear;

    Element tv_tip;


    /**
     * Does nothing when the user has no auth. Otherwise it starts this screen with the given type
     * through the current AppBaseActivity's animated start.
     */
    public static void open(int type) {
        if (AuthManager.create(curr_max).hasAuth()) {
            Intent intent = new Intent(curr_max.getContext(), SettingAccountActivity.class);
            intent.putExtra("type", type);
            curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
        }
    }

    /**
     * True only when the user had neither an email nor a mobile at init. In that case the password
     * fields are shown and their text is sent with the save.
     */
    boolean isSetPwd = false;

    @Override
    protected void onInit() {
        // A missing extra defaults to phone mode.
        type = getIntent().getIntExtra("type", Phone);

        UserModel user = AuthManager.create(appContext).getUser();

        // a password can only be set while neither email nor mobile is bound
        if (!(appContext.util().str().isEmpty(user.getEmail()) && appContext.util().str().isEmpty(user.getMobile()))) {
            isSetPwd = false;
            ll_password.visible(View.GONE);
        } else {
            isSetPwd = true;
            ll_password.visible(View.VISIBLE);
        }

        // Shared by both save actions. The loading indicator is closed on both branches; on
        // success, that happens only after the follow-up user fetch returns, whatever its result.
        ResultCallback asyncManagerListener = new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    AuthManager.create(appContext).fetchUserInfo(new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            closeLoading();

                            finish();
                            appContext.toast("保存成功");
                        }
                    });
                } else {
                    appContext.toast(result.getMessage());
                    closeLoading();
                }
            }
        };
        if (type == Phone) {
            et_account.toView(EditText.class).setHint("请输入手机号码");
            showNavBar("绑定手机", true);
            tv_tip.text("小提示：绑定后可以使用手机号登录");
            et_account.text(user.getMobile());

            getNavBar().setRightTextClickListener(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement view) {
                    // Both stay null, and are sent as null, when no password is being set.
                    String pwd = null;
                    String re_pwd = null;

                    if (isSetPwd) {
                        pwd = et_password.text();
                        re_pwd = et_re_password.text();
                    }

                    openLoading();
                    // The mobile number goes in the third argument; the email branch below passes
                    // its value in the fourth instead.
                    CustomerInfoManager.create(appContext).updateInfo(null, null, et_account.text(), null, pwd, re_pwd, asyncManagerListener);
                }
            });
        } else {
            et_account.toView(EditText.class).setHint("请输入邮箱");
            showNavBar("绑定邮箱", true);
            tv_tip.text("小提示：绑定后可以使用邮箱登录");
            et_account.text(user.getEmail());


            getNavBar().setRightTextClickListener(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement view) {

                    String pwd = null;
                    String re_pwd = null;

                    if (isSetPwd) {
                        pwd = et_password.text();
                        re_pwd = et_re_password.text();
                    }

                    openLoading();
                    CustomerInfoManager.create(appContext).updateInfo(null, null, null, et_account.text(), pwd, re_pwd, asyncManagerListener);
                }
            });
        }
        // Set after either branch, so the Save label appears in both modes.
        getNavBar().setRightText("保存");


        et_account.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear icon in step with every edit, including the reset done by the
                // clear button.
                updateClear();
            }
        });

        iv_clear.click(v -> {
            et_account.text("");
            updateClear();
        });
        // The prefilled account was set before the watcher was attached, so the icon state is
        // computed once here.
        updateClear();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_account;
    }



    /**
     * Shows the clear icon only while the account field is non-empty.
     */
    void updateClear() {
        if (appContext.util().str().isEmpty(et_account.text())) {
            iv_clear.visible(View.GONE);
        } else {
            iv_clear.visible(View.VISIBLE);
        }
    }

}
