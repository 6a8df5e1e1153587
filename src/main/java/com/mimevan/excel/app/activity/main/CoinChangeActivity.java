/*
 * Lets a logged-in user trade coins for VIP. onInit shows the user's coin info and requests the
 * exchange options, and the callback filters them, picks which privilege panel to show and fills
 * the list. rl_main stays hidden until that request succeeds; on failure the screen shows the
 * message and closes. onInit and onDestroy send statistics events under the same code.
 */
package com.mimevan.excel.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.CoinChangeAdapter;
import com.mimevan.excel.app.view.ui.GoldInfoView;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.AuthResultModel;
import com.mimevan.excel.model.prop.UserModel;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import com.mimevan.excel.model.response.CoinChangeModel;

import app.account.AuthManager;
import app.account.CustomerServiceManager;
import app.account.WalletApi;

public class CoinChangeActivity extends AppBaseActivity {
    /**
     * Forwards to VipActivity and does not open this screen; openChange does.
     */
    public static void open() {
        VipActivity.open();
    }

    public static void openChange() {
        if (AuthManager.create(curr_max).requireLogin()) {
            // A user for whom isSupreForeverVip is true gets a message instead of the screen. A
            // user who is not logged in gets neither, because requireLogin returned false.
            if (!AuthManager.create(curr_max).getUser().isSupreForeverVip()) {
                AppBaseActivity.open(CoinChangeActivity.class);
            } else {
                curr_max.toast("您已开通最高权限，无需兑换VIP");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppStatManager.create(appContext).recordEventValue("600", "进入学习币兑换页面");

    }

    WalletApi walletManager;

    Element rl_main;
    Element ll_vip_tequan;
    Element ll_vip_all_tequan;
    Element givUser;
    Element rvChangeVip;
    Element tvVipDue;
    @Override
    protected void onInit() {

        // Kept hidden until the exchange list arrives, so an empty page is never shown.
        rl_main.visible(View.GONE);

        AppStatManager.create(appContext).recordEventDetail("600", "进入学习币兑换页面");

        showNavBar("兑换VIP", true);

        showNavBarRightButton(R.mipmap.nav_icon_service_dark, (view) -> {

            CustomerServiceManager.create(appContext).openCustomerService();

        });

        walletManager = WalletApi.create(appContext);

        givUser.toGoldInfoView().showUserInfo();
        givUser.toGoldInfoView().hideButtonChange();
        // The due-date label depends on the user returned by the load. A VIP without forever
        // status gets the VIP time in brackets, and a forever VIP leaves the label unchanged. A
        // missing result or a non-VIP clears it.
        givUser.toGoldInfoView().setOnLoadListener(new GoldInfoView.OnLoadListener() {
            @Override
            public void onLoad(AuthResultModel authResultModel) {
                // 设置vip到期时间
                if(authResultModel != null && authResultModel.getUser().isVip()) {
                    if(!authResultModel.getUser().isForeverVip()) {
                        tvVipDue.text("（VIP到期时间：" + authResultModel.getUser().getVipTime() + "）");
                    }
                } else {
                    tvVipDue.text("");
                }
            }
        });

        appContext.openLoading();
        walletManager.coinConsume(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();

                if (result.isSuccess()) { // 兑换信息

                    // The list comes through an unchecked cast, so its elements are assumed to be
                    // CoinChangeModel.
                    List<CoinChangeModel> listTmp = result.getDataAs(List.class);

                    // 需要移除的兑换项
                    List<CoinChangeModel> removeList = new ArrayList<>();

                    UserModel user = AuthManager.create(appContext).getUser();

                    // Items whose action contains normal are removed for users who are both nvip
                    // and normal forever VIPs. Collecting them first and removing them afterwards
                    // avoids changing listTmp inside its own for-each loop.
                    if(user != null && user.isNvip() && user.isNormalForeverVip()) { // 普通永久会员
                        for(CoinChangeModel item: listTmp) {
                            if(item.getAction().contains("normal")) removeList.add(item);
                        }
                    }

                    if(removeList.size() > 0) { // 移除显示
                        for(CoinChangeModel item: removeList) {
                            listTmp.remove(item);
                        }
                    }

                    // Chooses the privilege panel from what is left. For example, with one normal
                    // item and one other item, a normal forever VIP loses the normal item, so
                    // hasNormal stays false and ll_vip_tequan is shown. Any other user keeps the
                    // item and sees ll_vip_all_tequan.
                    boolean hasNormal = false;
                    for(CoinChangeModel item: listTmp) {
                       if(item.getAction().contains("normal")) {
                           hasNormal = true;
                           break;
                       }
                    }

                    if(hasNormal) { // 有普通会员
                        ll_vip_tequan.visible(View.GONE);
                        ll_vip_all_tequan.visible(View.VISIBLE);
                    } else { // 无普通会员
                        ll_vip_all_tequan.visible(View.GONE);
                        ll_vip_tequan.visible(View.VISIBLE);
                    }

                    coinConsumeAdapter = new CoinChangeAdapter(appContext, true);
                    coinConsumeAdapter.setDataSource(listTmp);

                    rvChangeVip.toView(RecyclerView.class).setAdapter(coinConsumeAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(appContext.getContext());
                    rvChangeVip.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    rvChangeVip.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                    rl_main.visible(View.VISIBLE);

                } else {
                    appContext.toast(result.getMessage());
                    // Without the exchange list the page would stay hidden, so the screen closes.
                    finish();
                }
            }
        });
    }

    CoinChangeAdapter coinConsumeAdapter;

    public void reloadGoldInfo() {
        givUser.toGoldInfoView().reload();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_change;
    }
}
