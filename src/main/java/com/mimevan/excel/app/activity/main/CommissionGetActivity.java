/*
 * Lets the user withdraw commission. onInit fetches the commission info and, only when that
 * succeeds, fills the balance, pre-fills the payout and contact fields from stored properties, and
 * attaches the "all" and submit handlers. Submitting checks the amount against the fetched balance
 * and minimum and requires at least one payout account and at least one contact. It then stores
 * each filled value under its property key, builds a note from them, and sends the withdrawal
 * request behind a loading indicator. After a successful request, the screen closes when the user
 * dismisses the server's message dialog.
 */
package com.mimevan.excel.app.activity.main;

import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;

import app.account.AuthManager;
import app.account.CommissionManager;
import com.mimevan.excel.model.response.CommissionInfoModel;
import max.main.android.dialog.DialogHelper;
import callback.ResultCallback;

public class CommissionGetActivity extends AppBaseActivity {

    /**
     * Filled from the layout by CommissionGetActivity$MBinder, which also sets them back to null
     * in unBind.
     */
    Element et_get_money;
    Element tv_get_money_all;
    Element et_get_zhifubao;
    Element et_get_weixin;
    Element et_conn_qq;
    Element et_conn_weixin;
    Element btn_get_money;

    Element tv_money;

    AuthManager userAuthManager;
    CommissionManager commissionManager;

    public static void open() {
        open(CommissionGetActivity.class);
    }

    @Override
    protected void onInit() {

        showNavBar("佣金提现", true);

        userAuthManager = AuthManager.create(appContext);
        commissionManager = CommissionManager.create(appContext);

        // Every handler below captures this one commissionInfo, so the balance and minimum used
        // for validation are the values fetched when the screen opened.
        commissionManager.getInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    CommissionInfoModel commissionInfo = result.getDataAs(CommissionInfoModel.class);

                    tv_money.text(commissionInfo.getBalanceRealStr() + "元");

                    // The "all" shortcut copies the full balance string into the amount field.
                    tv_get_money_all.click(view -> {
                        et_get_money.text(commissionInfo.getBalanceRealStr());
                    });

                    // These keys are written back at submit time, further down, so the fields
                    // reopen with the last accepted payout and contact values.
                    String get_zhifubao = appContext.prop("commission_get_zhifubao", String.class);
                    String get_weixin = appContext.prop("commission_get_weixin", String.class);
                    String conn_qq = appContext.prop("commission_conn_qq", String.class);
                    String conn_weixin = appContext.prop("commission_conn_weixin", String.class);

                    et_get_zhifubao.text(get_zhifubao);
                    et_get_weixin.text(get_weixin);
                    et_conn_qq.text(conn_qq);
                    et_conn_weixin.text(conn_weixin);

                    // The minimum shown in the hint is the same value the submit check compares
                    // against.
                    et_get_money.toView(EditText.class).setHint("最少提现" + commissionInfo.getCommissionMin()+ "元");

                    btn_get_money.click(view -> {

                        String money = et_get_money.text();
                        String zhifubao = et_get_zhifubao.text();
                        String weixin = et_get_weixin.text();
                        String qq = et_conn_qq.text();
                        String c_weixin = et_conn_weixin.text();

                        // The empty check comes before parsing, so a blank field gets its own
                        // message instead of the parse-error message.
                        if(appContext.util().str().isEmpty(money)) {
                            appContext.alert("请输入提现金额");
                            return;
                        }

                        try {

                            // With a balance of 50 and a minimum of 10, "60" fails the balance
                            // check, "5" fails the minimum check, and "abc" throws and reaches the
                            // catch. "50" and "10" both pass, because both comparisons are strict.
                            // Each return inside the try ends the click handler.
                            double money_ = Double.parseDouble(money);

                            if(money_ > commissionInfo.getBalanceReal()) {
                                appContext.alert("账户余额不足");
                                return;
                            }

                            if(money_ < commissionInfo.getCommissionMin()) {
                                appContext.alert("提现条件不满足要求");
                                return;
                            }

                        } catch (Exception e) {
                            appContext.alert("请输入正确的提现金额");
                            return;
                        }

                        // At least one of the Alipay or WeChat payout fields must be non-empty.
                        // The contact check below applies the same rule to QQ and WeChat.
                        if(appContext.util().str().isEmpty(zhifubao) && appContext.util().str().isEmpty(weixin)) {
                            appContext.alert("必须要输入一项正确的提现方式");
                            return;
                        }

                        if(appContext.util().str().isEmpty(qq) && appContext.util().str().isEmpty(c_weixin)) {
                            appContext.alert("必须要输入一项正确的联系方式");
                            return;
                        }

                        // Withdrawal note built from the filled-in payout and contact details, which are also remembered
                        String strFinal = "";

                        // Each non-empty value adds a labelled segment ending in "；". For example,
                        // only Alipay "a" and QQ "1" give "提现支付宝：a；联系QQ：1；". Only the values that
                        // pass validation are persisted.
                        if(appContext.util().str().isNotEmpty(zhifubao)) {
                            strFinal += "提现支付宝：" + zhifubao + "；";
                            appContext.prop("commission_get_zhifubao", zhifubao);
                        }

                        if(appContext.util().str().isNotEmpty(weixin)) {
                            strFinal += "提现微信号：" + weixin + "；";
                            appContext.prop("commission_get_weixin", weixin);
                        }

                        if(appContext.util().str().isNotEmpty(qq)) {
                            strFinal += "联系QQ：" + qq + "；";
                            appContext.prop("commission_conn_qq", qq);
                        }

                        if(appContext.util().str().isNotEmpty(c_weixin)) {
                            strFinal += "联系微信号：" + c_weixin + "；";
                            appContext.prop("commission_conn_weixin", c_weixin);
                        }

                        // The loading indicator is closed first thing in the callback, on both
                        // success and failure.
                        appContext.openLoading();

                        // The amount is sent as the typed string, not as the parsed double.
                        commissionManager.requestWithdraw(money, strFinal, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                appContext.closeLoading();
                                if(result.isSuccess()) {
                                    // On success, finish runs only when the dialog is clicked. On
                                    // failure, the alert leaves the screen open so the user can
                                    // correct the input and resubmit.
                                    appContext.alert(result.getMessage(), new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick() {
                                            CommissionGetActivity.this.finish();
                                        }
                                    });
                                }
                                else {
                                    appContext.alert(result.getMessage());
                                }
                            }
                        });

                    });

                }
            }
        });

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_get;
    }
}
