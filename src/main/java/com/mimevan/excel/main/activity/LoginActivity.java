/*
 * Runs a two-step account screen. The next button sends the typed account to checkAccount; on
 * success it swaps the next-button row for the rest of the form and, for an unknown account, shows
 * the nickname and repeat-password rows. The auth button then either logs in, or registers and
 * then logs in with the same credentials. The two handlers share accountExist: until a check
 * succeeds it keeps Java's default false, so the auth button takes the register path. The static
 * open starts LoginV1Activity.
 */
package com.mimevan.excel.main.activity;

import android.view.View;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.api.ApiResult;
import com.mimevan.excel.service.api.callback.ResultCallback;
import com.mimevan.excel.service.manager.impl.UserAuthManager;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LoginActivity extends BaseMainActivity {

    @MQBindElement(R.id.tv_auth)
    ProElement tvAuth;

    @MQBindElement(R.id.tv_forget_password)
    ProElement tvForgetPassword;

    @MQBindElement(R.id.et_user_password)
    ProElement etUserPassword;

    @MQBindElement(R.id.et_user_account)
    ProElement etUserAccount;

    @MQBindElement(R.id.et_user_repassword)
    ProElement etUserRepassword;

    @MQBindElement(R.id.et_user_nickname)
    ProElement etUserNickname;

    @MQBindElement(R.id.rl_next_button)
    ProElement rlNextButton;

    @MQBindElement(R.id.tv_next_button)
    ProElement tvNextButton;

    @MQBindElement(R.id.ll_next)
    ProElement llNext;

    @MQBindElement(R.id.ll_nickname)
    ProElement llNickname;

    @MQBindElement(R.id.ll_password)
    ProElement llPassword;

    @MQBindElement(R.id.ll_repassword)
    ProElement llRepassword;

    /**
     * Taken from AppServices in onInit and used by the auth button and login; the account check
     * fetches the manager from AppServices anew.
     */
    UserAuthManager userAuthManager;


    @Override
    protected void onInit() {

        userAuthManager = AppServices.get($).getUserAuthManager();

        showNavBar("登录", true);

        tvNextButton.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                String account = etUserAccount.text();


                // The loading overlay opened here is closed first thing in the check callback, on
                // success and on failure alike.
                $.openLoading();

                AppServices.get($).getUserAuthManager().checkAccount(account, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        $.closeLoading();

                        if (result.isSuccess()) {
                            rlNextButton.visible(View.GONE);
                            llNext.visible(View.VISIBLE);

                            // Stored for the auth button, where true leads to login and false to
                            // register.
                            accountExist = result.getData(Boolean.class);

                            // A new account needs a nickname and a repeated password, so those
                            // rows are shown and the password hint asks the user to set one; an
                            // existing account hides the rows again, which matters if the check
                            // runs a second time with another account.
                            if (!accountExist) {
                                $.alert("首次绑定账号需要设置昵称和密码，请确认后继续。");

                                etUserPassword.toView(EditText.class).setHint("请设置绑定密码");
                                llNickname.visible(View.VISIBLE);
                                llRepassword.visible(View.VISIBLE);

                            }
                            else {
                                llNickname.visible(View.GONE);
                                etUserPassword.toView(EditText.class).setHint("请输入密码");
                                llRepassword.visible(View.GONE);
                                $.toast("请输入您的密码");
                            }

                        }
                        else {
                            $.toast(result.getMessage());
                        }

                    }
                });
            }
        });

        tvAuth.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                String account = etUserAccount.text();
                String password = etUserPassword.text();

                if (accountExist) {
                    login(account, password);
                }
                else {
                    // On success this overlay is left open, because login opens its own and closes
                    // it in its callback; only the failure branch closes it here.
                    $.openLoading();

                    String repassword = etUserRepassword.text();
                    String nickname = etUserNickname.text();

                    userAuthManager.register(account, password, repassword, nickname, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {

                                // Registering does not sign the user in, so after a stats event
                                // the same account and password go through login.
                                AppServices.get($).getStats().log("5", "注册成功");

                                login(account, password);

                            }
                            else {
                                $.closeLoading();
                                $.toast(result.getMessage());
                            }

                        }
                    });
                }
            }
        });


    }

    @Override
    public int onLayout() {
        return R.layout.activity_login;
    }

    boolean accountExist;

    /**
     * Serves both paths of the auth button. It opens the loading overlay; in the callback it
     * closes the screen after a stats event on success, or shows the server message on failure,
     * and it closes the overlay after either branch.
     */
    void login(String account, String password) {

        $.openLoading();

        userAuthManager.login(account, password, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    AppServices.get($).getStats().log("6", "登录成功");
                    finish();
                }
                else {
                    $.toast(result.getMessage());
                }

                $.closeLoading();
            }
        });

    }

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(LoginV1Activity.class);
    }
}
