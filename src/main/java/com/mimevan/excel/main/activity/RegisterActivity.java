/*
 * Registration screen that registers an account and, if that succeeds, logs in with the same
 * credentials, then closes. onInit does all the wiring: it gets the auth manager, adds a nav-bar
 * action that switches to the login screen, uses the app config to decide whether the agreement
 * row shows, and attaches the click handlers. The gouxuantongyi element starts hidden. It appears
 * when the user registers without the required agreement and hides again when the checkbox or its
 * label is tapped. The loading indicator opened before register is closed on every result path.
 */
package com.mimevan.excel.main.activity;

import android.view.View;
import android.widget.CheckBox;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.manager.impl.UserAuthManager;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.AppConfigModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class RegisterActivity extends BaseMainActivity {


    /**
     * Assigned in onInit and used only inside the register button's callbacks, so it is null
     * before onInit runs.
     */
    UserAuthManager userAuthManager;

    /**
     * Starts this screen from the BaseActivity that $ is attached to, using that activity's
     * animated start.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseActivity.class).startActivityAnimate(RegisterActivity.class);
    }

    @MQBindElement(R.id.btn_register)
    ProElement btnRegister;
    @MQBindElement(R.id.et_username)
    ProElement etUsername;
    @MQBindElement(R.id.et_nickname)
    ProElement etNickname;
    @MQBindElement(R.id.et_password)
    ProElement etPassword;
    @MQBindElement(R.id.et_repassword)
    ProElement etRepassword;
    @MQBindElement(R.id.rule)
    ProElement rule;
    @MQBindElement(R.id.user)
    ProElement user;
    @MQBindElement(R.id.cb_agree)
    ProElement cb_agree;
    @MQBindElement(R.id.textView1)
    ProElement textView1;

    @MQBindElement(R.id.ll_form_box)
    ProElement ll_form_box;
    @MQBindElement(R.id.gouxuantongyi)
    ProElement gouxuantongyi;

    @MQBindElement(R.id.rl_privacy)
    ProElement rl_privacy;

    @Override
    protected int onLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void onInit() {
        userAuthManager = AppServices.get($).getUserAuthManager();

        showNavBar("", true);

        getNavBar().setRightText("登录");
        // This screen finishes before the login screen opens, so it is not left underneath the
        // login screen.
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
                LoginActivity.open($.getActivity(BaseActivity.class));
            }
        });

        // A null config is handled as if the agreement were required: the row is shown here, and
        // the register handler then demands the checkbox.
        AppConfigModel appConfigModel = AppServices.get($).getAppConfigManager().getAppConfig();
        if (appConfigModel != null) {
            if (appConfigModel.isEnableRegistAgreePrivacy()) {
                rl_privacy.visible(View.VISIBLE);
            } else {
                rl_privacy.visible(View.GONE);
            }
        } else {
            rl_privacy.visible(View.VISIBLE);
        }


        gouxuantongyi.visible(View.GONE);

        btnRegister.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                $.inputHide(ll_form_box);

                // Java groups this as (config present and agreement disabled) or box checked.
                // Example: config null with the box unchecked goes to the else branch and shows
                // the prompt. Config present with the agreement disabled registers whether or not
                // the box is checked.
                if (appConfigModel != null && appConfigModel.isEnableRegistAgreePrivacy() == false || cb_agree.toView(CheckBox.class).isChecked()) {
                    openLoading();

                    String username = etUsername.text();
                    String password = etPassword.text();
                    String passConfirm = etRepassword.text();
                    String nickname = etNickname.text();

                    // The four texts are read once and captured, so the follow-up login uses
                    // exactly the username and password that were registered.
                    userAuthManager.register(username, password, passConfirm, nickname, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            // On success the loading stays open through the chained login and is
                            // closed only after the login result arrives, whether it succeeds or
                            // fails.
                            if (result.isSuccess()) {
                                //注册成功去取登录
                                userAuthManager.login(username, password, new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        if (result.isSuccess()) {
                                            // 登录成功
                                            finish();
                                        } else {
                                            $.toast(result.getMessage());
                                        }
                                        closeLoading();
                                    }
                                });
                            } else {
                                // When registration fails, the login step is skipped and the
                                // server's message is shown after the loading closes.
                                closeLoading();
                                $.toast(result.getMessage());
                            }
                        }
                    });

                } else {
                    gouxuantongyi.visible(View.VISIBLE);
                }
            }
        });

        // The rule and user links open their documents through the app config manager and do not
        // change the agreement state.
        rule.click(element -> {
            AppServices.get($).getAppConfigManager().openRule();
        });
        user.click(element -> {
            AppServices.get($).getAppConfigManager().openUserAgreement();
        });

        // Tapping the label hides the prompt and then calls click() on the agreement checkbox
        // element.
        textView1.click(element -> {
            gouxuantongyi.visible(View.GONE);
            cb_agree.click();
        });
        // Tapping the checkbox itself also hides the prompt that the register handler may have
        // shown.
        cb_agree.click(element -> {
            gouxuantongyi.visible(View.GONE);
        });
    }
}
