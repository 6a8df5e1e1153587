/*
 * Lets a signed-in user delete their account. The nav bar submit action asks for confirmation,
 * then sends the typed account and password to CustomerInfoManager.deleteAccount behind a loading
 * overlay. On success the local auth is logged out and the screen closes; on failure the result's
 * message is shown as a toast and the screen stays open so the user can retry.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;

import app.account.AuthManager;
import app.account.CustomerInfoManager;
import callback.ResultCallback;
import max.main.android.dialog.DialogHelper;
import max.main.ViewElement;

public class DeleteAccountActivity extends AppBaseActivity {

    Element et_account;

    Element et_password;

    /**
     * Created in onInit and used after a successful delete to log out.
     */
    AuthManager userAuthManager;

    @Override
    protected void onInit() {
        userAuthManager = AuthManager.create(appContext);

        showNavBar("注销账号", true);

        getNavBar().setRightText("提交");
        getNavBar().setRightTextClickListener(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement e) {
                // The second listener does nothing, so that choice leaves the form as it was.
                appContext.confirm("注销后账号无法恢复，确定要注销账号吗？", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {
                        appContext.openLoading();
                        // The texts are read only once the dialog is confirmed, and they are
                        // passed on without checks here.
                        String accout = et_account.text();
                        String password = et_password.text();

                        CustomerInfoManager.create(appContext).deleteAccount(accout, password, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                appContext.closeLoading();
                                if (result.isSuccess()) {
                                    userAuthManager.logout();
                                    finish();
                                } else {
                                    appContext.toast(result.getMessage());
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
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_delete_account;
    }

    public static void open() {
       // Does nothing when there is no authenticated user, so the screen opens only while signed
       // in.
       if(AuthManager.create(curr_max).hasAuth())  {
           Intent intent = new Intent(AppBaseActivity.curr_max.getContext(), DeleteAccountActivity.class);
           AppBaseActivity.curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
       }
    }
}
