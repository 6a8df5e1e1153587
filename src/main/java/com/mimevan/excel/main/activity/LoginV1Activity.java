/*
 * Handles sign-in by account and password or by third-party authorization, behind a
 * privacy-agreement gate set by the app config. onInit wires the register links, shows or hides
 * the agreement row according to the config, and installs the click handlers. Both login buttons
 * go ahead only when the config turns the agreement off or the checkbox is ticked; otherwise they
 * reveal the gouxuantongyi hint. auth runs the third-party flow and hands the returned id, name
 * and icon to thirdLogin. Each successful login closes the screen with finish.
 */
package com.mimevan.excel.main.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.api.ApiResult;
import com.mimevan.excel.service.api.callback.ResultCallback;
import com.mimevan.excel.service.manager.impl.ThirdAuthManager;
import com.mimevan.excel.service.manager.impl.UserAuthManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.AppConfigModel;
import com.mimevan.excel.model.response.ThirdAuthResultModel;

import java.util.Arrays;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class LoginV1Activity extends BaseMainActivity {

    @MQBindElement(R.id.ll_form_box)
    ProElement ll_form_box;

    @MQBindElement(R.id.btn_regist)
    ProElement btnRegist;

    @MQBindElement(R.id.et_username)
    ProElement etUsername;

    @MQBindElement(R.id.et_password)
    ProElement etPassword;

    @MQBindElement(R.id.btn_login)
    ProElement btnLogin;

    @MQBindElement(R.id.btn_login_wechat)
    ProElement btnLoginWechat;

    @MQBindElement(R.id.cb_agree)
    ProElement cb_agree;
    
    @MQBindElement(R.id.textView1)
    ProElement textView1;
    
    @MQBindElement(R.id.rule)
    ProElement rule;
    
    @MQBindElement(R.id.user)
    ProElement user;

    @MQBindElement(R.id.gouxuantongyi)
    ProElement gouxuantongyi;

    @MQBindElement(R.id.rl_privacy)
    ProElement rl_privacy;

    UserAuthManager userAuthManager;

    public static void open(MQManager $) {
        $.getActivity(BaseActivity.class).startActivityAnimate(LoginV1Activity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("", true);
        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        getNavBar().setRightText("注册");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // This screen finishes before the register screen opens, so going back from
                // registration does not return here.
                finish();
                RegisterActivity.open($);
            }
        });

        // Read once here and captured by the click handlers below; a null config is treated as
        // requiring agreement, both for the row here and for the checks in the handlers.
        AppConfigModel appConfigModel = AppServices.get($).getConfig().getAppConfig();


        if (appConfigModel == null || appConfigModel.isEnableLoginAgreePrivacy()) {
            rl_privacy.visible(View.VISIBLE);
        }
        else {
            rl_privacy.visible(View.GONE);
        }

        // The hint stays hidden until a login is tried without the checkbox ticked, and each tap
        // on the checkbox or its label hides it again.
        gouxuantongyi.visible(View.GONE);

        userAuthManager = AppServices.get($).getUserAuthManager();

        btnLogin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                // Passes when the config exists and disables the agreement, or when the checkbox
                // is ticked; with a null config only the checkbox counts.
                if ((appConfigModel != null && !appConfigModel.isEnableLoginAgreePrivacy()) || cb_agree.toView(CheckBox.class).isChecked()) {

                    String account = etUsername.text();
                    String password = etPassword.text();

                    // Hides the soft keyboard for the form before the request starts.
                    $.inputHide(ll_form_box);

                    openLoading();
                    // The callback closes the loading overlay before either branch runs.
                    userAuthManager.login(account, password, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            closeLoading();
                            if (result.isSuccess()) {
                                finish();
                            }
                            else {
                                $.toast(result.getMessage());
                            }
                        }
                    });

                }
                else {
                    gouxuantongyi.visible(View.VISIBLE);
                }
            }
        });

        btnRegist.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
                RegisterActivity.open($);
            }
        });

        btnLoginWechat.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if ((appConfigModel != null && !appConfigModel.isEnableLoginAgreePrivacy()) || cb_agree.toView(CheckBox.class).isChecked()) {
                    auth("Wechat");
                }
                else {
                    gouxuantongyi.visible(View.VISIBLE);
                }
            }
        });

        rule.click(element -> AppServices.get($).getConfig().showUserAgreement());
        user.click(element -> AppServices.get($).getConfig().showPrivacyPolicy());

        textView1.click(element -> {
            gouxuantongyi.visible(View.GONE);
            cb_agree.click();
        });
        cb_agree.click(element -> gouxuantongyi.visible(View.GONE));
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_login_v1;
    }

    /**
     * type is passed unchanged to the authorizer and to thirdLogin. The listener's result code
     * chooses the branch: 1 continues to thirdLogin, 0 reports a cancel, and any other value
     * reports an error. Every branch closes the loading overlay opened here; on the success path
     * this happens only once thirdLogin answers.
     */
    void auth(String type) {

        openLoading();

        AppServices.get($).getThirdAuthManager().authorize(type, new ThirdAuthManager.AuthListener() {
            @Override
            public void onAuthResult(int result, ThirdAuthResultModel resultModel) {
                if (result == 1) {

                    // For QQ the icon's last path segment is swapped for 240. For example,
                    // a/b/c/40 splits into four parts, newss keeps the first three, and joining
                    // gives a/b/c plus /240, which is a/b/c/240.
                    if (type.equals("QQ")) {
                        String icon = resultModel.getIcon();
                        if ($.util().str().isNotBlank(icon)) {

                            // Replace the last path segment of the avatar URL with "240"
                            String[] ss = resultModel.getIcon().split("/");
                            String[] newss = new String[ss.length - 1];
                            int i = 0;
                            for (String s1 : ss) {
                                newss[i] = s1;
                                i++;
                                // Stops after copying ss.length - 1 parts, so the last segment is
                                // dropped.
                                if (i == newss.length) {
                                    break;
                                }
                            }

                            resultModel.setIcon($.util().str().join(Arrays.asList(newss), "/") + "/240");
                        }
                    }

                    AppServices.get($).getUserAuthManager().thirdLogin(type, resultModel.getUnionid(), resultModel.getName(), resultModel.getIcon(), new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                    closeLoading();

                                    if (result.isSuccess()) {
                                        finish();
                                    }
                                    else {
                                        $.toast(result.getMessage());
                                    }

                                }
                            });
                }
                else if (result == 0) {
                    closeLoading();
                    $.toast("取消授权");
                }
                else {
                    closeLoading();
                    $.toast("授权错误");
                }
            }
        });
    }

}
