/*
 * Shows the screen where a user exchanges coins for VIP time or for download score. onInit starts
 * a statistics event and sets up the nav bar and the user's gold info header. It then asks the
 * wallet manager for two lists, both covered by one loading indicator. Each successful response
 * builds a CoinChangeAdapter for its RecyclerView, and either failure toasts the server message
 * and closes the screen. The main container stays hidden until the VIP list arrives, and onDestroy
 * ends the statistics event that onInit began.
 */
package com.mimevan.excel.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.manager.impl.WalletManager;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.CoinChangeAdapter;
import com.mimevan.excel.main.view.GoldInfoView;
import com.mimevan.excel.model.response.AuthResultModel;
import com.mimevan.excel.model.response.CoinChangeModel;
import com.mimevan.excel.model.response.UserModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class CoinChangeActivity extends BaseMainActivity {

    @MQBindElement(R.id.rv_change_vip)
    ProElement rvChangeVip;

    @MQBindElement(R.id.rv_change_download_score)
    ProElement rvChangeDownloadScore;

    @MQBindElement(R.id.ll_vip_tequan)
    ProElement ll_vip_tequan;

    @MQBindElement(R.id.ll_vip_all_tequan)
    ProElement ll_vip_all_tequan;

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    @MQBindElement(R.id.giv_user)
    ProElement givUser;

    @MQBindElement(R.id.tv_vip_due)
    ProElement tvVipDue;

    WalletManager walletManager;

    CoinChangeAdapter coinConsumeAdapter;
    CoinChangeAdapter coinChangeAdapter;

    /**
     * Hands off to VipActivity.open and does not start this screen; openChange is the method that
     * opens it.
     */
    public static void open(BaseActivity activity) {
        VipActivity.open(new MQManager(activity));
    }

    /**
     * Opens this screen only for a logged-in user who is not a supreme forever VIP. Such a VIP
     * gets a toast instead, and a logged-out user gets no response at all.
     */
    public static void openChange(BaseActivity activity) {
        MQManager $ = new MQManager(activity);
        if(AppServices.from(MQManager.instence(activity)).user().isLogin()) {
            if(!AppServices.from($).user().getUser().isSupreForeverVip()) {
                activity.startActivityAnimate(CoinChangeActivity.class);
            } else {
                $.toast("您已开通最高权限，无需兑换VIP");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same event id and label as onEventStart in onInit, so the two calls pair up.
        AppServices.from($).statistics().onEventEnd("600", "进入学习币兑换页面");
    }

    @Override
    protected void onInit() {
        AppServices.from($).statistics().onEventStart("600", "进入学习币兑换页面");

        showNavBar("兑换VIP", true);
        showNavBarRightButton(R.mipmap.nav_icon_service_dark, (MQElement.MQOnClickListener) element -> AppServices.from($).navigator().openService());

        // Hidden until the VIP offer list loads; it is made visible only in that request's success
        // branch.
        rl_main.visible(View.GONE);

        walletManager = AppServices.from($).wallet();

        givUser.toGoldInfoView().showUserInfo();
        givUser.toGoldInfoView().hideButtonChange();


        // The expiry line appears only for a user who is VIP or nvip but not forever VIP. Forever
        // VIPs, non-VIPs and a null load result all get empty text.
        givUser.toGoldInfoView().setOnLoadListener(new GoldInfoView.OnLoadListener() {
            @Override
            public void onLoad(AuthResultModel authResultModel) {
                if(authResultModel != null) {
                    if(!authResultModel.getUser().isForeverVip() && (authResultModel.getUser().isNvip() || authResultModel.getUser().isVip())) {
                        tvVipDue.text("（VIP到期时间：" + authResultModel.getUser().getVipTime() + "）");
                    } else {
                        tvVipDue.text("");
                    }
                } else {
                    tvVipDue.text("");
                }
            }
        });


        // One loading indicator covers both list requests, and each callback calls closeLoading.
        $.openLoading();

        walletManager.getVipChangeList(new ResultCallback() {
            @Override
            public void onResult(ApiResult r) {
                $.closeLoading();

                if(r.isSuccess()) {
                    List<CoinChangeModel> changeModels = r.getData(List.class);

                    // Matching offers are collected first and removed after the loop, because
                    // removing from a list during a for-each over it throws
                    // ConcurrentModificationException.
                    List<CoinChangeModel> removeList = new ArrayList<>();

                    // users who already hold the normal forever VIP don't see the normal offers
                    UserModel userModel = AppServices.from($).user().getUser();
                    if(userModel != null && userModel.isNvip() && userModel.isNormalForeverVip()) {
                        for (CoinChangeModel changeModel : changeModels) {
                                if(changeModel.getAction().contains("normal")) {
                                    removeList.add(changeModel);
                                }
                        }
                    }

                    if(removeList.size() > 0) {
                        for (CoinChangeModel changeModel : removeList) {
                            changeModels.remove(changeModel);
                        }
                    }

                    // Picks the privilege panel: if any remaining offer's action contains
                    // "normal", the full privileges panel shows, otherwise the basic one. A normal
                    // forever VIP has every such offer removed above, so that user always sees the
                    // basic panel.
                    boolean hasNormal = false;

                    for (CoinChangeModel model : changeModels) {
                        if(model.getAction().contains("normal")) {
                            hasNormal = true;
                            break;
                        }
                    }

                    if(hasNormal) {
                        ll_vip_tequan.visible(View.GONE);
                        ll_vip_all_tequan.visible(View.VISIBLE);
                    } else {
                        ll_vip_all_tequan.visible(View.GONE);
                        ll_vip_tequan.visible(View.VISIBLE);
                    }

                    coinConsumeAdapter = new CoinChangeAdapter($, true);
                    coinConsumeAdapter.setDataSource(changeModels);
                    rvChangeVip.toView(RecyclerView.class).setAdapter(coinConsumeAdapter);
                    LinearLayoutManager mSystemScanManager = new LinearLayoutManager($.getContext());
                    rvChangeVip.toView(RecyclerView.class).setLayoutManager(mSystemScanManager);
                    // With nested scrolling off, the list does not scroll separately inside its
                    // parent.
                    rvChangeVip.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                    rl_main.visible(View.VISIBLE);
                } else {
                    $.toast(r.getMessage());
                    // A failed VIP list closes the whole screen, not just this section.
                    finish();
                }
            }
        });

        walletManager.getDownloadScoreChangeList(new ResultCallback() {
            @Override
            public void onResult(ApiResult r) {
                // Either callback may run first, so both close the loading indicator.
                $.closeLoading();

                if(r.isSuccess()) {
                    coinChangeAdapter = new CoinChangeAdapter($, false);
                    coinChangeAdapter.setDataSource(r.getData(List.class));
                    rvChangeDownloadScore.toView(RecyclerView.class).setAdapter(coinChangeAdapter);
                    LinearLayoutManager mSystemScanManager = new LinearLayoutManager($.getContext());
                    rvChangeDownloadScore.toView(RecyclerView.class).setLayoutManager(mSystemScanManager);
                    rvChangeDownloadScore.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    $.toast(r.getMessage());
                    // This failure also finishes the activity, even if the VIP list has already
                    // loaded.
                    finish();
                }
            }
        });


    }

    /**
     * Refreshes the balance header by asking its view to reload; the two offer lists are not
     * fetched again.
     */
    public void reloadGoldInfo() {
        givUser.toGoldInfoView().reload();
    }


    @Override
    protected int onLayout() {
        return R.layout.activity_coin_change;
    }
}
