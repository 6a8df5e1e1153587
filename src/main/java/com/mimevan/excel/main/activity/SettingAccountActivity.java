/*
 * Shows one screen that binds either a phone number or an email to the logged-in account, chosen
 * by the "type" extra. onInit reads the current user and shows the password rows only when the
 * account has neither email nor mobile. It then prefills the account field and installs a save
 * handler for the chosen mode. Both handlers send the entry through UserApi.updateInfo and share
 * one result callback. On success that callback refreshes the cached user, then closes the screen.
 * The clear icon is kept in step with whether the account field is blank.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.api.UserApi;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.UserModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class SettingAccountActivity extends BaseMainActivity {
    @MQBindElement(R.id.ll_password)
    ProElement ll_password;

    @MQBindElement(R.id.et_password)
    ProElement et_password;

    @MQBindElement(R.id.et_re_password)
    ProElement et_re_password;

    @MQBindElement(R.id.et_account)
    ProElement et_account;

    @MQBindElement(R.id.iv_clear)
    ProElement iv_clear;

    @MQBindElement(R.id.tv_tip)
    ProElement tv_tip;

    /**
     * Mode codes carried in the "type" extra; onInit treats only Phone specially and sends every
     * other value, 420 or otherwise, to the email branch.
     */
    public static final int Phone = 410;
    public static final int Email = 420;

    int type;

    /**
     * Starts the screen only for a logged-in user; when logged out the call does nothing and gives
     * no feedback.
     */
    public static void open(MQManager $, int type) {
        if(AppServices.get($).user().isLogin()) {
            Intent intent = new Intent($.getContext(), SettingAccountActivity.class);
            intent.putExtra("type", type);
            $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
        }
    }


    @Override
    protected int onLayout() {
        return R.layout.activity_setting_account;
    }

    // true when the account has neither email nor mobile yet, so a password must be set too
    boolean isSetPwd = false;

    @Override
    protected void onInit() {
        // A missing extra defaults to Phone, so an Intent built without "type" opens in phone
        // mode.
        type = getIntent().getIntExtra("type", Phone);

        UserModel currentUser = AppServices.get($).user().currentUser();
        // Both fields must be blank to require a password. For example, an account with a mobile
        // but no email hides the password rows, and the save handlers then send null for both
        // password arguments.
        if($.util().str().isBlank(currentUser.getEmail()) && $.util().str().isBlank(currentUser.getMobile())) {
            isSetPwd = true;
            ll_password.visible(View.VISIBLE);
        }
        else {
            isSetPwd = false;
            ll_password.visible(View.GONE);
        }

        // Shared by both save handlers. On failure it shows the server message and closes the
        // loading state, leaving the screen open so the user can edit and retry. On success it
        // waits for refreshUser before finishing, so the previous screen sees updated user data.
        ResultCallback asyncManagerListener = new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    AppServices.get($).user().refreshUser(new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            closeLoading();
                            finish();
                            $.toast("保存成功");
                        }
                    });

                } else {
                    $.toast(result.getMessage());

                    closeLoading();
                }
            }
        };
        if(type == Phone) {
            et_account.toView(EditText.class).setHint("请输入手机号码");
            showNavBar("绑定手机", true);
            tv_tip.text("小提示：绑定后可以使用手机号登录");
            // The text is set before the watcher below is attached, so the final updateClear()
            // call is what sets the icon for this prefilled value.
            et_account.text(currentUser.getMobile());
            getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement ele) {
                    String password = null;
                    String rePassword = null;
                    // Password fields are read at tap time, not at init, so edits made after the
                    // screen opened are sent.
                    if(isSetPwd) {
                        password = et_password.text();
                        rePassword = et_re_password.text();
                    }

                    openLoading();
                    // In phone mode the entry goes in the third argument of updateInfo; the email
                    // branch below sends it in the fourth.
                    UserApi.of($).updateInfo(null, null, et_account.text(), null, password, rePassword, asyncManagerListener);
                }
            });
        }
        else {
            et_account.toView(EditText.class).setHint("请输入邮箱");
            showNavBar("绑定邮箱", true);
            tv_tip.text("小提示：绑定后可以使用邮箱登录");
            et_account.text(currentUser.getEmail());
            getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement ele) {
                    String password = null;
                    String rePassword = null;
                    if(isSetPwd) {
                        password = et_password.text();
                        rePassword = et_re_password.text();
                    }
                    openLoading();
                    UserApi.of($).updateInfo(null, null, null,  et_account.text(), password, rePassword, asyncManagerListener);
                }
            });
        }
        // Set once after either branch, so both modes use the same right-hand save label.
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
                updateClear();
            }
        });

        // Clears the field and refreshes the icon directly rather than relying on the watcher.
        iv_clear.click((ele) -> {
            et_account.text("");
            updateClear();
        });
        updateClear();
    }

    /**
     * Hides the clear icon when the account text is blank and shows it otherwise; called from the
     * watcher, the clear click, and the end of onInit.
     */
    void updateClear() {
        if($.util().str().isBlank(et_account.text())) {
            iv_clear.visible(View.GONE);
        }
        else {
            iv_clear.visible(View.VISIBLE);
        }
    }
}
