/*
 * Shows the commission screen in one of two modes, chosen again on every resume from the current
 * user. onInit hides both panels and obtains the three managers, and onResume relies on those
 * managers. An agent sees the info panel (ll_info), with links to the sub-screens and figures
 * loaded through commissionManager. Anyone else, including a user who is not logged in, sees the
 * join panel (sv_join); its picture creates an order through walletManager. In both branches the
 * views are filled from asynchronous callbacks, so the values appear only after each request
 * returns.
 */
package com.mimevan.excel.main.activity;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.controller.AppServices;
import com.mimevan.excel.controller.api.ApiResult;
import com.mimevan.excel.controller.api.callback.ResultCallback;
import com.mimevan.excel.controller.commission.CommissionManager;
import com.mimevan.excel.controller.impl.account.UserAuthManager;
import com.mimevan.excel.controller.impl.account.WalletManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.CoinChangeModel;
import com.mimevan.excel.model.response.CommissionInfoModel;
import com.mimevan.excel.model.response.OrderModel;
import com.mimevan.excel.model.response.UserModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class CommissionActivity extends BaseMainActivity {

    /**
     * The view fields are assigned by CommissionActivity$MQBinder from the ids in these
     * annotations.
     */
    @MQBindElement(R.id.pic) ProElement pic;
    @MQBindElement(R.id.ll_info) ProElement ll_info;
    @MQBindElement(R.id.sv_join) ProElement sv_join;

    // 信息
    @MQBindElement(R.id.iv_avatar) ProElement iv_avatar;
    @MQBindElement(R.id.tv_nickname) ProElement tv_nickname;
    @MQBindElement(R.id.tv_agent_time) ProElement tv_agent_time;
    @MQBindElement(R.id.tv_balance) ProElement tv_balance;
    @MQBindElement(R.id.tv_tixian) ProElement tv_tixian;
    @MQBindElement(R.id.tv_leiji) ProElement tv_leiji;
    @MQBindElement(R.id.tv_dongjie) ProElement tv_dongjie;
    @MQBindElement(R.id.tv_customers) ProElement tv_customers;
    @MQBindElement(R.id.ll_commission_customer) ProElement ll_commission_customer;
    @MQBindElement(R.id.ll_commission_log) ProElement ll_commission_log;
    @MQBindElement(R.id.ll_commission_list) ProElement ll_commission_list;
    @MQBindElement(R.id.ll_commission_ercode) ProElement ll_commission_ercode;
    @MQBindElement(R.id.ll_commission_link) ProElement ll_commission_link;

    /**
     * All three managers are set in onInit and read later from onResume and its callbacks.
     */
    CommissionManager commissionManager;
    UserAuthManager userAuthManager;
    WalletManager walletManager;

    public CommissionActivity() {

    }

    /**
     * Starts this screen from the current BaseMainActivity with its animated transition, so $ must
     * belong to such an activity.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("分销管理", true);
        // Both panels start hidden, so neither one shows until onResume picks which to reveal.
        sv_join.visible(View.GONE);
        ll_info.visible(View.GONE);

        walletManager = AppServices.from($).walletManager();
        userAuthManager = AppServices.from($).userAuthManager();
        commissionManager = CommissionManager.get($);

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The user is read again on each resume, so the mode follows login or agent changes made
        // on other screens; a null user falls through to the join branch.
        UserModel user = userAuthManager.getUser();

        if(user != null && user.isAgent()) {
            showNavBar("我的分销", true);
            sv_join.visible(View.GONE);
            ll_info.visible(View.VISIBLE);

            iv_avatar.loadImageFadeIn(user.getAvatar(), true);
            tv_nickname.text(user.getNickName());

            ll_commission_customer.click(element -> {
                CommissionCustomerActivity.open($);
            });

            ll_commission_log.click(element -> {
                CommissionLogActivity.open($);
            });

            ll_commission_ercode.click(element -> {
                CommissionErcodeActivity.open($);
            });

            ll_commission_link.click(element -> {
                CommissionLinkActivity.open($);
            });

            ll_commission_list.click(element -> {
                CommissionListActivity.open($);
            });

            tv_tixian.click(element -> {
                CommissionGetActivity.open($);
            });

            // The figures are requested again on every resume. A failed result leaves whatever
            // text the views already held.
            commissionManager.loadCommissionInfo(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        CommissionInfoModel infoModel = result.getData(CommissionInfoModel.class);

                        tv_agent_time.text(infoModel.getAgentStrTime());
                        tv_balance.text(infoModel.getBalanceRealStr());

                        // The cumulative and frozen amounts get a currency suffix, and the
                        // customer count at 176 gets a customer-count suffix. For example, a count
                        // of 3 shows as 3 followed by that suffix.
                        tv_leiji.text(infoModel.getCommissionFeeStr() + "元");
                        tv_dongjie.text(infoModel.getCommissionFreezeFeeStr() + "元");

                        tv_customers.text(infoModel.getCustomers() + "个客户");

                    }
                }
            });

        }
        else {
            // Non-agent branch: the right-hand nav text opens the commission list and also shows a
            // toast.
            showNavBar("加入分销商", true);
            getNavBar().setRightText("查看佣金列表");
            getNavBar().setRightTextClickListener(element -> {
                CommissionListActivity.open($);
                $.toast("查看佣金列表");
            });

            sv_join.visible(View.VISIBLE);
            ll_info.visible(View.GONE);

            // 报名
            walletManager.loadCoinChange(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        CoinChangeModel changeModel = result.getData(CoinChangeModel.class);

                        pic.loadImage(changeModel.getImage());
                        pic.click(element -> {

                            // When the user is not logged in, tapping the picture does nothing.
                            if(userAuthManager.isLogin()) {
                                $.openLoading();

                                walletManager.createOrder(changeModel.getAction(), new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        // The loading dialog is closed before the result is
                                        // checked, so it closes on both success and failure.
                                        $.closeLoading();

                                        if(result.isSuccess()) {
                                            OrderModel orderModel = result.getData(OrderModel.class);

                                            // On success the order id from the response is handed
                                            // to CoinOrderActivity, which is opened from the
                                            // current BaseActivity.
                                            CoinOrderActivity.open($.getActivity(BaseActivity.class), orderModel.getOrderid());
                                        }
                                        else {
                                            $.toast(result.getMessage());
                                        }
                                    }
                                });

                            }

                        });


                    }
                    else {
                        // If the offer cannot be loaded, the screen closes, because the join panel
                        // would have no picture or action.
                        finish();
                    }
                }
            });


        }

    }
}
