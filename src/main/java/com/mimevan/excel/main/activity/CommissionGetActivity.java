/*
 * Commission withdrawal screen. On init it fetches commission info, shows the balance, prefills
 * payout and contact fields from values stored with $.prop, and sets a minimum-amount hint. The
 * submit handler checks the amount against the balance and minimum, and requires at least one
 * payout account and one contact. It then stores each non-blank entry back under its prop key,
 * joins them into a description string, and calls withdraw with the raw amount text. Every click
 * handler is registered inside the info callback, so the buttons do nothing until that call
 * succeeds.
 */
package com.mimevan.excel.main.activity;

import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.AppServices;
import com.mimevan.excel.manager.user.auth.UserAuthManager;
import com.mimevan.excel.manager.commission.CommissionManager;
import com.mimevan.excel.manager.result.ApiResult;
import com.mimevan.excel.manager.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.CommissionInfoModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class CommissionGetActivity extends BaseMainActivity {

    CommissionManager commissionManager;
    UserAuthManager userAuthManager;

    /**
     * Starts this screen from whichever BaseMainActivity $ resolves, using its animated
     * transition.
     */
    public static void open(MQManager $ ) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionGetActivity.class);
    }

    @MQBindElement(R.id.et_get_money)
    ProElement et_get_money;

    @MQBindElement(R.id.tv_get_money_all)
    ProElement tv_get_money_all;

    @MQBindElement(R.id.et_get_zhifubao)
    ProElement et_get_zhifubao;

    @MQBindElement(R.id.et_get_weixin)
    ProElement et_get_weixin;

    @MQBindElement(R.id.et_conn_qq)
    ProElement et_conn_qq;

    @MQBindElement(R.id.et_conn_weixin)
    ProElement et_conn_weixin;

    @MQBindElement(R.id.btn_get_money)
    ProElement btn_get_money;

    @MQBindElement(R.id.tv_money)
    ProElement tv_money;

    @Override
    protected void onInit() {
        showNavBar("佣金提现", true);
        // This is assigned, but nothing further in this class reads it.
        userAuthManager = AppServices.from($).getUserAuthManager();

        commissionManager = CommissionManager.getInstance($);
        commissionManager.getInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // On failure nothing is shown and no handlers are attached, so the screen stays
                // open with empty fields.
                if(result.isSuccess()) {
                    CommissionInfoModel commissionInfoModel = result.getData(CommissionInfoModel.class);
                    tv_money.text(commissionInfoModel.getBalanceRealStr() + "元");
                    // Fills the amount box with the balance string captured in this callback, not
                    // a freshly fetched one.
                    tv_get_money_all.click((self) -> {
                        et_get_money.text(commissionInfoModel.getBalanceRealStr());
                    });

                    // These keys are written by the submit handler below, so the fields show
                    // whatever the last validated submission used.
                    String get_zhifubao = $.prop("commission_get_zhifubao", String.class);
                    String get_weixin = $.prop("commission_get_weixin", String.class);

                    String conn_qq = $.prop("commission_conn_qq", String.class);
                    String conn_weixin = $.prop("commission_conn_weixin", String.class);

                    et_get_zhifubao.text(get_zhifubao);
                    et_get_weixin.text(get_weixin);
                    et_conn_qq.text(conn_qq);
                    et_conn_weixin.text(conn_weixin);

                    et_get_money.toView(EditText.class).setHint("最少提现" + commissionInfoModel.getCommissionMin() + "元");

                    btn_get_money.click((self) -> {
                        // The inputs are read at tap time, so edits made after prefilling are the
                        // ones that get validated and sent.
                        String get_money = et_get_money.text();
                        String get_zhifubao_text = et_get_zhifubao.text();
                        String get_weixin_text = et_get_weixin.text();

                        String conn_qq_text = et_conn_qq.text();
                        String conn_weixin_text = et_conn_weixin.text();

                        if($.util().str().isBlank(get_money)) {
                            $.alert("请输入提现金额");
                            return;
                        }

                        // Input like "abc" makes parseDouble throw, and the catch turns that into
                        // the invalid-amount alert. With a balance of 50 and a minimum of 10, "60"
                        // hits the balance check, "5" hits the minimum check, and "10" passes
                        // both.
                        try{
                            double get_money_double = Double.parseDouble(get_money);
                            if(get_money_double > commissionInfoModel.getBalanceReal()) {
                                $.alert("账户余额不足");
                                return;
                            }

                            if(get_money_double < commissionInfoModel.getCommissionMin()) {
                                $.alert("提现条件不满足要求");
                                return;
                            }

                        }catch (Exception e) {
                            $.alert("请输入正确的提现金额");
                            return;
                        }

                        // Validation only requires one of the two payout fields to be non-blank.
                        // Both may be filled, and both are then sent.
                        if ($.util().str().isBlank(get_zhifubao_text) && $.util().str().isBlank(get_weixin_text)) {
                            $.alert("必须要输入一项正确的提现方式");
                            return;
                        }


                        if ($.util().str().isBlank(conn_qq_text) && $.util().str().isBlank(conn_weixin_text)) {
                            $.alert("必须要输入一项正确的联系方式");
                            return;
                        }

                        // Each non-blank entry adds a labelled segment ending in "；". For example,
                        // a payout account "a" plus a QQ "1" gives "提现支付宝：a；联系QQ：1；".
                        String d = "";
                        if($.util().str().isNotBlank(get_zhifubao_text)) {
                            d += "提现支付宝：" + get_zhifubao_text + "；";
                            // The values are stored before the request is sent, so they persist
                            // even if the withdrawal later fails.
                            $.prop("commission_get_zhifubao", get_zhifubao_text);
                        }
                        if($.util().str().isNotBlank(get_weixin_text)) {
                            d += "提现微信号：" + get_weixin_text + "；";
                            $.prop("commission_get_weixin", get_weixin_text);
                        }
                        if($.util().str().isNotBlank(conn_qq_text)) {
                            d += "联系QQ：" + conn_qq_text + "；";
                            $.prop("commission_conn_qq", conn_qq_text);
                        }
                        if($.util().str().isNotBlank(conn_weixin_text)) {
                            d += "联系微信号：" + conn_weixin_text + "；";
                            $.prop("commission_conn_weixin", conn_weixin_text);
                        }

                        $.openLoading();
                        // The amount goes out as the original text, not as the parsed double.
                        commissionManager.withdraw(get_money, d, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                // The loading overlay is closed first on both paths, so the alert
                                // is not hidden behind it.
                                $.closeLoading();
                                if(result.isSuccess()) {
                                    $.alert(result.getMessage(), new MQAlert.MQOnClickListener() {
                                        @Override
                                        public void onClick() {
                                            // The screen closes only after the user confirms the
                                            // success alert.
                                            finish();
                                        }
                                    });
                                }else {
                                    $.alert(result.getMessage());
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
        return  R.layout.activity_commission_get;

    }
}
