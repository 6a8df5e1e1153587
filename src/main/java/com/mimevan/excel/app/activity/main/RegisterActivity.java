/*
 * Registration screen: the user must tick the agreement box before the account is created. Sign-up
 * sends the username, the password and its repeat, and on success signs in with the same
 * credentials and closes the screen. The nav bar's right text closes this screen and opens login.
 * The gouxuantongyi hint appears when register is tapped without agreement and hides again when
 * the checkbox or its label is tapped.
 */
package com.mimevan.excel.app.activity.main;

import android.view.View;
import android.widget.CheckBox;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;

import max.main.AppContext;
import max.main.ViewElement;

import callback.ResultCallback;
import app.account.AuthManager;

public class RegisterActivity extends AppBaseActivity {

    Element btnRegister;

    Element etUsername;

    Element etPassword;

    Element etRepassword;

    Element rule;

    Element user;

    Element cb_agree;

    Element textView1;

    Element ll_form_box;

    Element gouxuantongyi;

    Element rl_privacy;

    AuthManager userAuthManager;

    public static void open(AppContext appContext) {
        appContext.getActivity(BaseActivity.class).startActivityAnimate(RegisterActivity.class);
    }

    protected void onInit() {

        userAuthManager = AuthManager.create(appContext);

        showNavBar("", true);
        // The privacy row is shown and the agreement hint hidden until a register attempt needs
        // it.
        rl_privacy.visible(View.VISIBLE);
        gouxuantongyi.visible(View.GONE);

        getNavBar().setRightText("登录");
        getNavBar().setRightTextClickListener(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement event) {
                RegisterActivity.this.finish();
                LoginActivity.open();
            }
        });

        btnRegister.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement event) {

                // Hides the keyboard before validating, so the hint and loading view are not
                // covered.
                appContext.inputHide(ll_form_box);

                // An unticked box only shows the hint; no request is sent.
                if(!cb_agree.toView(CheckBox.class).isChecked()) {
                    gouxuantongyi.visible(View.VISIBLE);
                    return;
                }

                // Loading stays open across both requests; each exit path calls closeLoading once.
                openLoading();
                String un = etUsername.text();
                String p1 = etPassword.text();
                String p2 = etRepassword.text();
                // The fourth argument is always sent as an empty string.
                userAuthManager.signUp(un, p1, p2, "", new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if(result.isSuccess()) {
                            userAuthManager.signIn(un, p1, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                    // The screen closes only after sign-in succeeds. If sign-in
                                    // fails, the account stays created and the user remains here
                                    // with the error message.
                                    if(result.isSuccess()) {
                                        finish();
                                    } else {
                                        appContext.toast(result.getMessage());
                                    }
                                    closeLoading();
                                }
                            });

                        } else {
                            closeLoading();
                            appContext.toast(result.getMessage());
                        }
                    }
                });
            }
        });

        rule.click(event -> {
            AppManager.create(appContext).showPrivacy();
        });

        user.click(event -> {
            AppManager.create(appContext).showUserPrivacy();
        });

        textView1.click(event -> {
            gouxuantongyi.visible(View.GONE);
            // Tapping the label clicks the checkbox itself, toggling it just as a direct tap
            // would.
            cb_agree.click();
        });

        cb_agree.click(event -> {
            // Any tap on the checkbox clears the hint, whether it ticks or unticks the box.
            gouxuantongyi.visible(View.GONE);
        });
    }

    protected int onLayout() {
        return R.layout.activity_register;
    }
}
