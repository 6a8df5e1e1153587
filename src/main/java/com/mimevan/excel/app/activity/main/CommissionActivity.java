/*
 * Shows one of two commission screens depending on the logged-in user. onInit hides both the join
 * and info sections and creates three managers. onResume then reads the current user and reveals
 * one section. Agents get their profile, navigation rows and figures from
 * CommissionManager.getInfo. Anyone else, including a signed-out user, sees a picture from
 * WalletApi.commissionInfo, and tapping it after login creates a commission order and opens its
 * order screen.
 */
package com.mimevan.excel.app.activity.main;

import android.view.View;

import app.account.AuthManager;
import app.account.CommissionManager;
import app.account.WalletApi;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.UserModel;

import com.mimevan.excel.model.response.CoinChangeModel;
import com.mimevan.excel.model.response.CommissionInfoModel;
import com.mimevan.excel.model.response.OrderModel;

import callback.ResultCallback;

public class CommissionActivity extends AppBaseActivity {
    Element pic;
    Element ll_info;
    Element sv_join;
    WalletApi walletManager;
    AuthManager userAuthManager;
    Element iv_avatar;
    Element tv_nickname;
    Element tv_agent_time;
    Element tv_balance;
    Element tv_tixian;
    Element tv_leiji;
    Element tv_dongjie;
    Element tv_customers;
    Element ll_commission_customer;
    Element ll_commission_log;
    Element ll_commission_list;
    Element ll_commission_ercode;
    Element ll_commission_link;

    CommissionManager commissionManager;

    public static void open() {
        AppBaseActivity.open(CommissionActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("分销管理", true);

        // Both sections start hidden, and onResume shows exactly one of them, the info block for
        // agents or the join section otherwise.
        sv_join.visible(View.GONE);
        ll_info.visible(View.GONE);

        walletManager = WalletApi.create(appContext);
        userAuthManager = AuthManager.create(appContext);
        commissionManager = CommissionManager.create(appContext);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The user is read again on each resume, so a change in agent status since the last visit
        // is reflected when the screen comes back.
        UserModel user = userAuthManager.getUser();
        if(user != null && user.isAgent()) {
            showNavBar("我的分销", true);

            sv_join.visible(View.GONE);
            ll_info.visible(View.VISIBLE);

            iv_avatar.loadImageFadeIn(user.getAvatar(), true);
            tv_nickname.text(user.getNickName());

            // The click handlers are set again on each resume, and each opens one of the
            // commission sub-screens.
            ll_commission_customer.click(e-> {
                CommissionCustomerActivity.open();
            });

            ll_commission_log.click(e-> {
                CommissionLogActivity.open();
            });

            ll_commission_ercode.click(e-> {
                CommissionErcodeActivity.open();
            });

            ll_commission_link.click(e-> {
                CommissionLinkActivity.open();
            });

            ll_commission_list.click(e-> {
                CommissionListActivity.open();
            });

            tv_tixian.click(e-> {
                CommissionGetActivity.open();
            });

            // If the request fails, the figure texts keep whatever they held before, either the
            // layout defaults or the values from an earlier resume.
            commissionManager.getInfo(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        CommissionInfoModel commissionInfoModel = result.getDataAs(CommissionInfoModel.class);
                        tv_agent_time.text(commissionInfoModel.getAgentStrTime());
                        tv_balance.text(commissionInfoModel.getBalanceStr());
                        // The amount strings come pre-formatted from the model, and only a suffix
                        // is appended here; for example, a customer count of 3 shows as "3个客户".
                        tv_leiji.text(commissionInfoModel.getCommissionFeeStr() + "元");
                        tv_dongjie.text(commissionInfoModel.getCommissionFreezeFeeStr() + "元");
                        tv_customers.text(commissionInfoModel.getCustomers() + "个客户");
                    }
                }
            });
        } else {
            // 没有分销商信息
            showNavBar("加入分销商", true);
            // Users who are not agents still get a nav-bar shortcut to the commission list.
            getNavBar().setRightText("查看佣金列表");
            getNavBar().setRightTextClickListener(e-> {
                CommissionListActivity.open();
            });

            sv_join.visible(View.VISIBLE);
            ll_info.visible(View.GONE);

            walletManager.commissionInfo(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        CoinChangeModel coinChangeModel = result.getDataAs(CoinChangeModel.class);
                        pic.loadImage(coinChangeModel.getImage());
                        // Tapping the picture creates an order only when requireLogin returns
                        // true, and the order uses the id from the same CoinChangeModel that
                        // supplied the picture.
                        pic.click(g-> {
                            // 判断是否已经登陆
                            if(userAuthManager.requireLogin()) {
                                appContext.openLoading();
                                walletManager.createCommissionOrder(coinChangeModel.getId(), new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        // The loading overlay closes before either outcome. A
                                        // successful order opens CoinOrderActivity with its id,
                                        // and a failure shows the server message.
                                        appContext.closeLoading();
                                        if(result.isSuccess()) {
                                            OrderModel orderModel = result.getDataAs(OrderModel.class);
                                            CoinOrderActivity.open(orderModel.getId());
                                        } else {
                                            appContext.toast(result.getMessage());
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // If the join info cannot be loaded, the screen closes instead of showing
                        // an empty join section.
                        finish();
                    }
                }
            });
        }
    }
}
