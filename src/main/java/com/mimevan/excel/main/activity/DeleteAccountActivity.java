/*
 * Account deletion screen, opened only for a logged-in user. Its submit button asks for
 * confirmation, then sends the typed account and password to UserApi. A successful result logs the
 * user out and closes the screen, and a failure shows the returned message. The two input fields
 * are filled by DeleteAccountActivity$MQBinder.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.manager.auth.UserAuthManager;
import com.mimevan.excel.service.api.UserApi;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class DeleteAccountActivity extends BaseMainActivity {

    /**
     * When no user is logged in, the call does nothing.
     */
    public static void open(MQManager $){
        if(AppServices.get($).getUserAuthManager().isLoggedIn()){
            Intent intent = new Intent($.getContext(), DeleteAccountActivity.class);
            $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
        }
    }

    UserAuthManager userAuthManager;
    UserApi userManager;
    @MQBindElement(R.id.et_account)
    ProElement et_account;

    @MQBindElement(R.id.et_password)
    ProElement et_password;

    @Override
    protected void onInit() {
        // Both services are fetched here, before the submit listener can run, because that
        // listener uses them.
        userAuthManager = AppServices.get($).getUserAuthManager();
        userManager = UserApi.get($);

        showNavBar("注销账号", true);
        getNavBar().setRightText("提交");

        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                $.confirm("注销后账号无法恢复，确定要注销账号吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        // The loading indicator stays open until the callback, which closes it on
                        // both success and failure.
                        $.openLoading();
                        String account = et_account.text();
                        String password = et_password.text();
                        userManager.deleteAccount(account, password, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                $.closeLoading();
                                if(result.isSuccess()){
                                    //删除成功
                                    userAuthManager.logout();
                                    finish();
                                }else{
                                    $.toast(result.getMessage());
                                }
                            }
                        });
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_delete_account;
    }
}
