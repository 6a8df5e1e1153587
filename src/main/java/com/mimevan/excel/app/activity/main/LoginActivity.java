/*
 * Login screen that offers account-and-password sign-in and a third-party authorization sign-in,
 * both gated on an agreement checkbox. onInit wires every click handler after the binder has
 * filled the Element fields. Both login buttons first check cb_agree, and if it is unchecked they
 * reveal the gouxuantongyi hint instead of going on. Both sign-in paths open the loading overlay
 * and call AuthManager, then close the overlay in the result callback. On success they finish the
 * activity, and on failure they toast the server message. The register entry points finish this
 * screen before opening RegisterActivity, so the two screens replace each other rather than
 * stacking.
 */
package com.mimevan.excel.app.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.ThirdAuthResultModel;

import java.util.Arrays;

import callback.ResultCallback;
import listener.AuthCallback;
import max.main.ViewElement;
import app.account.AuthManager;
import app.account.ThirdAuthManager;
import util.ShareUtils;

public class LoginActivity extends AppBaseActivity {

    Element btnRegist;

    Element etUsername;

    Element etPassword;

    Element btnLogin;

    Element btnLoginWechat;

    Element cb_agree;

    Element textView1;

    Element rule;

    Element user;

    Element gouxuantongyi;

    Element rl_privacy;

    AuthManager userAuthManager;

    public static void open() {
        open(LoginActivity.class);
    }

    /**
     * Runs the third-party authorization for the given type. The loading overlay opened here is
     * closed in every branch of the callback. With status 1 it is closed only after the follow-up
     * login call returns.
     */
    void auth(String type) {
        openLoading();
        new ThirdAuthManager(appContext).startAuthorize(type, new AuthCallback() {
            @Override
            public void onAuthResult(int status, ThirdAuthResultModel thirdAuthResultModel) {
                // Status 1 means the authorization succeeded and 0 means the user cancelled it;
                // the code treats any other value as an error.
                if (status == 1) {
                    if (type.equals("QQ")) {
                        String icon = thirdAuthResultModel.getIcon();
                        if (appContext.util().str().isNotEmpty(icon)) {
                            // Drop the last path segment and request the 240px avatar instead
                            String[] all = thirdAuthResultModel.getIcon().split("/");
                            // Copies every segment except the last. An icon of a/b/c/100 splits
                            // into four parts, temp holds a, b and c, and the joined result
                            // becomes a/b/c/240. Empty parts from a double slash are kept, so join
                            // restores the double slash.
                            String[] temp = new String[all.length - 1];
                            int i = 0;

                            for (String info : all) {
                                temp[i++] = info;
                                if (i == temp.length) {
                                    break;
                                }
                            }
                            thirdAuthResultModel.setIcon(appContext.util().str().join(Arrays.asList(temp), "/") + "/240");
                        }
                    }

                    // The unionid, the name and the icon from the authorization result go to the
                    // server login; for type "QQ" the icon is the rewritten one.
                    AuthManager.create(appContext).thirdPartyLogin(type, thirdAuthResultModel.getUnionid(), thirdAuthResultModel.getName(), thirdAuthResultModel.getIcon(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResult apiResult) {
                            closeLoading();
                            if (apiResult.isSuccess()) {
                                finish();
                            } else {
                                appContext.toast(apiResult.getMessage());
                            }
                        }
                    });

                } else if (status == 0) {
                    closeLoading();
                    appContext.toast("取消授权");
                } else {
                    closeLoading();
                    appContext.toast("授权错误");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops the soft keyboard from resizing or panning the window when a text field takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    protected void onInit() {
        showNavBar("", true);

        // The privacy row is forced visible. The agree-first hint stays hidden until a login
        // button is pressed while the box is unchecked.
        rl_privacy.visible(View.VISIBLE);

        gouxuantongyi.visible(View.GONE);
        getNavBar().setRightText("注册");
        getNavBar().setRightTextClickListener(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                finish();
                RegisterActivity.open(appContext);
            }
        });

        userAuthManager = AuthManager.create(appContext);

        btnLogin.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                // Sign-in is refused until the agreement box is checked. The hint shown here is
                // hidden again when the box or its label is tapped.
                if(!cb_agree.toView(CheckBox.class).isChecked()){
                    gouxuantongyi.visible(View.VISIBLE);
                    return;
                }

                // Both fields are read at click time, so whatever they hold at that moment is
                // sent.
                String username = etUsername.text();
                String password = etPassword.text();
                openLoading();
                userAuthManager.signIn(username, password, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        closeLoading();
                        if (apiResult.isSuccess()) {
                            finish();
                        } else {
                            appContext.toast(apiResult.getMessage());
                        }
                    }
                });
            }
        });

        btnLoginWechat.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                if(!cb_agree.toView(CheckBox.class).isChecked()){
                    gouxuantongyi.visible(View.VISIBLE);
                    return;
                }

                // Authorization starts only when the package named here is installed. If it is
                // not, an alert asks the user to install that client.
                if (ShareUtils.isAppInstalled(appContext.getContext(), "com.tencent.mm")) {
                    auth("Wechat");
                } else {
                    appContext.alert("您需要安装微信客户端");
                }
            }
        });

        btnRegist.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                finish();
                RegisterActivity.open(appContext);
            }
        });

        rule.click(v -> {
            AppManager.create(appContext).showPrivacy();
        });

        user.click(v -> {
            AppManager.create(appContext).showUserPrivacy();
        });

        // Hides the hint and forwards a click to the checkbox, so the label responds like the box
        // itself.
        textView1.click(v -> {
            gouxuantongyi.visible(View.GONE);
            cb_agree.click();
        });

        cb_agree.click(v -> {
            gouxuantongyi.visible(View.GONE);

        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_login;
    }
}
