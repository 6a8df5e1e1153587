/*
 * Decides from the fetched account config how checkExcelFreeUse goes on. A check mode of 0 runs
 * the action at once. Otherwise a logged-out user is asked to log in, a VIP or NVIP user runs the
 * action, and any other user gets the free-trial path or an alert that VIP is required. A failed
 * fetch shows a toast and finishes the activity when finishOnFail is set.
 */
package com.mimevan.excel.app.activity.base;

import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.UserModel;

import app.account.AuthManager;
import callback.ResultCallback;
import model.AccountInfo;

class FreeUseCallback implements ResultCallback {
    final Runnable action;
    final AppBaseActivity activity;
    final AuthManager authManager;

    final boolean finishOnFail;

    final String message;

    FreeUseCallback(AppBaseActivity activity, Runnable action, AuthManager authManager, boolean finishOnFail, String message) {
        this.activity = activity;
        this.action = action;
        this.authManager = authManager;
        this.finishOnFail = finishOnFail;

        this.message = message;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if(apiResult.isSuccess()) {
            AccountInfo accountInfo = apiResult.getDataAs(AccountInfo.class);

            // Any non-zero check mode turns on the login and membership checks.
            if (accountInfo.getCheckMode() != 0) {
                if (!authManager.hasAuth()) {
                    activity.appContext.confirm("登录后才可以编辑Excel文件，是否去登录？", new LoginOpenListener(this), new FinishOnlyListener(this));
                } else {
                    UserModel user = authManager.getUser();
                    if (user.isNvip() || user.isVip()) {
                        action.run();
                    } else {
                        if (accountInfo.isFreeTrialEnabled()) {
                            // With the trial prompt enabled, the user picks between VIP and one
                            // free trial; without it, the free-use check through op starts at
                            // once.
                            if (accountInfo.isTrialPromptEnabled()) {
                                activity.appContext.confirm("温馨提醒：", "开通VIP后即可免费使用制作表格所有功能，您也可以免费体验1次做表格！", "立即开通VIP", "免费体验做表格", new VipOpenThenFinishListener(this), new FreeTrialClickListener(this));
                            } else {
                                activity.op(action, finishOnFail, message, authManager);
                            }
                        } else {
                            activity.appContext.alert("开通VIP后即可免费使用制作表格所有功能！", new VipRequiredListener(this));
                        }
                    }
                }
            } else {
                action.run();
            }
        } else {
            activity.appContext.toast("App初始化失败！");

            if(finishOnFail) {
                activity.finish();
            }
        }
    }
}
