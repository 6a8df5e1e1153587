/*
 * Screen for buying a VIP package. open lets a logged-in user in only when they lack the highest
 * forever VIP, and for such users it starts this screen. onInit starts a statistics span that
 * onDestroy closes, loads a promotional banner and the purchasable packages, and reveals the main
 * layout once the package list succeeds. Picking a package updates the order button's price text.
 * Pressing the button creates an order and opens the payment screen. The activity closes itself
 * when an order_pay_success event arrives, and onResume refreshes the user's gold info panel.
 */
package com.mimevan.excel.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.manager.impl.SliderManager;
import com.mimevan.excel.core.manager.impl.WalletManager;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.VipAdapter;
import com.mimevan.excel.main.view.GoldInfoView;
import com.mimevan.excel.model.response.AuthResultModel;
import com.mimevan.excel.model.response.CoinChangeModel;
import com.mimevan.excel.model.response.OrderModel;
import com.mimevan.excel.model.response.SliderModel;
import com.mimevan.excel.model.response.UserModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQEventManager;

public class VipActivity extends BaseMainActivity {


    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    @MQBindElement(R.id.giv_user)
    ProElement givUser;

    @MQBindElement(R.id.rv_vip)
    ProElement rv_vip;

    @MQBindElement(R.id.btn_order)
    ProElement btn_order;

    @MQBindElement(R.id.tv_vip_due)
    ProElement tvVipDue;

    @MQBindElement(R.id.ll_vip_tequan)
    ProElement ll_vip_tequan;

    @MQBindElement(R.id.ll_vip_all_tequan)
    ProElement ll_vip_all_tequan;

    @MQBindElement(R.id.vip_image)
    ProElement vip_image;

    WalletManager walletManager;

    VipAdapter vipAdapter;

    SliderManager sliderManager;

    /**
     * Does nothing when the user is not logged in; otherwise it either navigates or shows a toast
     * saying the top tier is already owned.
     */
    public static void open(MQManager $) {
        if(AppServices.get($).getUserManager().isLogin()){
            if(!AppServices.get($).getUserManager().getUser().isSupreForeverVip()){
                $.getActivity(BaseActivity.class).startActivityAnimate(VipActivity.class);
            } else {
                $.toast("您已开通最高权限，无需再次开通");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the span that onInit opens with the same id "5000" and label, so both strings
        // must change together.
        AppServices.get($).getStatistics().onEnd("5000","进入购买VIP页面");

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected void onInit() {

        sliderManager = AppServices.get($).getSliderManager();

        AppServices.get($).getStatistics().onBegin("5000","进入购买VIP页面");

        showNavBar("开通VIP特权",true);

        showNavBarRightButton(R.mipmap.nav_icon_service_dark, (element) -> {
            AppServices.get($).getServiceManager().openService();
        });

        // Runs the banner load alongside the package load below; neither waits for the other.
        sliderManager.loadSliders(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    List<SliderModel> sliderModelList = result.getData(List.class);
                    // Index 2 is used, so the banner needs at least three sliders; with fewer,
                    // vip_image is left as the layout defines it.
                    if(sliderModelList!=null && sliderModelList.size()>2){
                        vip_image.loadImage(sliderModelList.get(2).getImage());
                        // 0 and 8, used here and below, are the values of Android's View.VISIBLE
                        // and View.GONE.
                        vip_image.visible(0);
                        vip_image.click((element) -> {
                            CommissionActivity.open($);
                        });
                    }
                }
            }
        });

        walletManager = AppServices.get($).getWalletManager();

        givUser.toGoldInfoView().showUserInfo();
        givUser.toGoldInfoView().setOnLoadListener(new GoldInfoView.OnLoadListener() {
            @Override
            public void onLoad(AuthResultModel authResultModel) {

                // The callback can fire after the user leaves the screen, so it returns early
                // rather than writing to a closing activity.
                if($.getActivity().isFinishing()) {
                    return;
                }

                // The expiry date is shown only for time-limited VIPs: the user must hold nvip or
                // vip and must not be a forever VIP. In every other case, including a null result,
                // the text is cleared.
                if (authResultModel != null && !authResultModel.getUser().isForeverVip() && (authResultModel.getUser().isNvip() || authResultModel.getUser().isVip())) {
                    tvVipDue.text("（" + "VIP到期时间：" + authResultModel.getUser().getVipTime() + "）");
                } else {
                    tvVipDue.text("");
                }
            }
        });

        $.setEvent("order_pay_success", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                finish();
            }
        });

        // The main content stays hidden until the package list has loaded.
        rl_main.visible(8);

        $.openLoading();
        walletManager.loadCoinChanges(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                // Returning early here also skips closeLoading, since the activity is already
                // going away.
                if($.getActivity().isFinishing()) {
                    return;
                }

                $.closeLoading();
                if(result.isSuccess()) {

                    vipAdapter = new VipAdapter($, true);
                    List<CoinChangeModel> coinChangeModelList = result.getData(List.class);

                    // users who already own the normal forever VIP are not offered the normal packages again
                    List<CoinChangeModel> allCoinChangeModelList = new ArrayList<CoinChangeModel>();
                    // Example: if the user has both nvip and the normal forever VIP, and three
                    // packages come back of which two have actions containing "normal", those two
                    // are collected and then removed, leaving one package.
                    UserModel user = AppServices.get($).getUserManager().getUser();
                    if(user!=null && user.isNvip() && user.isNormalForeverVip()) {
                        for(CoinChangeModel coinChangeModel : coinChangeModelList){
                            if(coinChangeModel.getAction().contains("normal")) {
                                allCoinChangeModelList.add(coinChangeModel);
                            }
                        }
                    }

                    if(allCoinChangeModelList.size()>0) {
                        for(CoinChangeModel remove : allCoinChangeModelList){
                            coinChangeModelList.remove(remove);
                        }
                    }

                    // Checks whether any remaining package is a "normal" one; the result picks
                    // which benefits panel is shown.
                    boolean isNormalVip = false;
                    for(CoinChangeModel coinChangeModel : coinChangeModelList){
                        if(coinChangeModel.getAction().contains("normal")) {
                            isNormalVip = true;
                            break;
                        }
                    }

                    if(isNormalVip) {
                        ll_vip_tequan.visible(8);
                        ll_vip_all_tequan.visible(0);
                    } else {
                        ll_vip_all_tequan.visible(8);
                        ll_vip_tequan.visible(0);
                    }

                    vipAdapter.setDataSource(coinChangeModelList);
                    rv_vip.toView(RecyclerView.class).setAdapter(vipAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                    rv_vip.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    // Nested scrolling is turned off so the list scrolls with the enclosing layout
                    // rather than by itself.
                    rv_vip.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                    vipAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<CoinChangeModel>() {
                        @Override
                        public void onItemClick(int position, CoinChangeModel model) {
                            // The adapter keeps the selection, and the order button later reads it
                            // through getSelectModel.
                            vipAdapter.setSelect(position);
                            btn_order.childAt(0).text("需支付" + model.getCost() + "元，点击立即下单 >>");
                        }
                    });

                    // Before any click, the button shows the price of whatever package the adapter
                    // reports as selected.
                    btn_order.childAt(0).text("需支付" + vipAdapter.getSelectModel().getCost() + "元，点击立即下单 >>");
                    btn_order.click((element) -> {
                        $.openLoading();
                        // The order is created with the selected package's action string. On
                        // success its order id goes to CoinOrderActivity; on failure the server
                        // message is shown as a toast.
                        walletManager.createOrder(vipAdapter.getSelectModel().getAction(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                $.closeLoading();
                                if(result.isSuccess()) {
                                    CoinOrderActivity.open($.getActivity(BaseActivity.class), result.getData(OrderModel.class).getOrderid());
                                } else {
                                    $.toast(result.getMessage());
                                }
                            }
                        });
                    });

                    rl_main.visible(0);
                } else {
                    // A failed package load leaves nothing to buy, so the screen shows the message
                    // and closes.
                    $.toast(result.getMessage());
                    finish();
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing here updates the gold info each time the screen returns to the foreground,
        // including after the payment screen.
        reloadGoldInfo();

    }

    public void reloadGoldInfo() {

        // The null check covers a call made before binding has filled givUser.
        if(givUser!=null) {
            givUser.toGoldInfoView().reload();
        }

    }
}
