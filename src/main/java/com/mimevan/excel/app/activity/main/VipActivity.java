/*
 * Runs the VIP plan purchase screen. open sends a logged-in user either here or to
 * PurchaseVipActivity. onInit sets up the header and then fetches the plan list; when the list
 * arrives, its callback filters the plans, fills the adapter and wires up the order button.
 * Placing an order creates it on the server and passes the returned id to CoinOrderActivity, and
 * an "order_pay_success" event closes this screen. onResume reloads the user's gold info, and the
 * view fields it uses are set by the binder.
 */
package com.mimevan.excel.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.app.adapter.main.VipAdapter;
import com.mimevan.excel.app.view.ui.GoldInfoView;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.AuthResultModel;
import com.mimevan.excel.model.prop.UserModel;

import java.util.ArrayList;
import java.util.List;

import app.account.AuthManager;
import app.account.CustomerServiceManager;
import app.account.SlideManager;
import app.account.WalletApi;

import model.AccountInfo;
import com.mimevan.excel.model.response.CoinChangeModel;
import com.mimevan.excel.model.response.OrderModel;

import max.main.android.opt.RecyclerAdapter;
import max.main.manager.EventManager;

import callback.ResultCallback;

public class VipActivity extends AppBaseActivity {
    VipAdapter vipAdapter;
    WalletApi walletManager;
    SlideManager sliderManager;

    /**
     * These fields are assigned by VipActivity$MBinder.bind and cleared by its unBind; they are
     * package-private so the binder can write to them.
     */
    Element rl_main;
    Element givUser;
    Element rv_vip;
    Element btn_order;
    Element tvVipDue;
    Element ll_vip_tequan;
    Element ll_vip_all_tequan;
    Element vip_image;

    /**
     * Does nothing unless the user is logged in. A supreme forever VIP only gets a toast.
     * Otherwise the config's isVip flag picks PurchaseVipActivity, and this screen is used when
     * the config is null or not VIP.
     */
    public static void open() {
        if(AuthManager.create(curr_max).requireLogin()){
            if (!AuthManager.create(curr_max).getUser().isSupreForeverVip()) {
                AccountInfo accountInfo = AppManager.create(curr_max).getConfig();
                if (accountInfo != null && accountInfo.isVip()) {
                    curr_max.getActivity(BaseActivity.class).startActivityAnimate(PurchaseVipActivity.class);
                } else {
                    curr_max.getActivity(BaseActivity.class).startActivityAnimate(VipActivity.class);
                }
            } else {
                curr_max.toast("您已开通最高权限，无需再次开通");
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Records an event value under the same "5000" key that onInit uses for recordEventDetail.
        AppStatManager.create(appContext).recordEventValue("5000", "进入购买VIP页面");
    }

    @Override
    protected void onInit() {
        sliderManager = SlideManager.create(appContext);

        AppStatManager.create(appContext).recordEventDetail("5000", "进入购买VIP页面");

        showNavBar("开通VIP特权", true);
        // The right nav button opens customer service and does nothing else on this screen.
        showNavBarRightButton(R.mipmap.nav_icon_service_dark, (view) -> {
            CustomerServiceManager.create(appContext).openCustomerService();
        });

        walletManager = WalletApi.create(appContext);


        (givUser.toGoldInfoView()).showUserInfo();

        // Runs when the gold info view finishes loading and sets the VIP due-date line from the
        // returned user.
        givUser.toGoldInfoView().setOnLoadListener(new GoldInfoView.OnLoadListener() {
            @Override
            public void onLoad(AuthResultModel model) {
                // A load can finish after the activity has started finishing; returning here keeps
                // the listener away from its views.
                if (appContext.getActivity().isFinishing()) {
                    return;
                }

                // The due time is shown only for a user who is not a forever VIP and has nvip or
                // vip. For a null model, or any other user, the line is cleared.
                if (model != null && !model.getUser().isForeverVip() && (model.getUser().isNvip() || model.getUser().isVip())) {
                    tvVipDue.text("（VIP到期时间：" + model.getUser().getVipTime() + "）");
                } else {
                    tvVipDue.text("");
                }
            }
        });

        // Finishing here closes the purchase screen once the pay-success event is raised.
        appContext.setEvent("order_pay_success", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event event) {
                finish();
            }
        });


        // The content stays hidden until the plan list loads and is shown only on the success
        // path.
        rl_main.visible(View.GONE);

        // This loading indicator is closed at the start of the coinConsume callback.
        appContext.openLoading();

        walletManager.coinConsume(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (appContext.getActivity().isFinishing()) {
                    return;
                }

                appContext.closeLoading();

                if (result.isSuccess()) {

                    vipAdapter = new VipAdapter(appContext, true);

                    // The payload is read as a raw List and treated as CoinChangeModel entries.
                    List<CoinChangeModel> data = result.getDataAs(List.class);


                    // Matching plans are collected first and removed afterwards, because removing
                    // from data inside its for-each loop would throw
                    // ConcurrentModificationException.
                    List<CoinChangeModel> whoData = new ArrayList<>();

                    // Users who already own the normal forever VIP are not offered the normal plans again
                    UserModel user = AuthManager.create(appContext).getUser();
                    if(user != null){
                        if(user.isNvip() && user.isNormalForeverVip()){
                            for (CoinChangeModel coinChangeModel : data) {
                                if(coinChangeModel.getAction().contains("normal")){
                                    whoData.add(coinChangeModel);
                                }
                            }
                        }
                    }

                    // Example: with plans A and B whose actions contain "normal" and a plan C that
                    // doesn't, a user who is both nvip and normal-forever collects A and B, and
                    // only C remains.
                    if(whoData.size() > 0){
                        for (CoinChangeModel coinChangeModel : whoData) {
                            data.remove(coinChangeModel);
                        }
                    }


                    // Show the full privileges panel when a normal plan is still on offer
                    boolean isNormal = false;
                    // isNormal becomes true as soon as any remaining action contains "normal". In
                    // the example above it stays false, so ll_vip_tequan is shown instead of
                    // ll_vip_all_tequan.
                    for (CoinChangeModel coinChangeModel : data) {
                        if(coinChangeModel.getAction().contains("normal")){
                            isNormal = true;
                            break;
                        }
                    }
                    if(isNormal){
                        ll_vip_tequan.visible(View.GONE);
                        ll_vip_all_tequan.visible(View.VISIBLE);
                    }else{
                        ll_vip_all_tequan.visible(View.GONE);
                        ll_vip_tequan.visible(View.VISIBLE);
                    }

                    vipAdapter.setDataSource(data);

                    rv_vip.toView(RecyclerView.class).setAdapter(vipAdapter);

                    // LinearLayoutManager with only a context lays the plans out vertically.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(appContext.getContext());

                    rv_vip.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    rv_vip.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                    vipAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<CoinChangeModel>() {
                        @Override
                        public void onItemClick(int position, CoinChangeModel item) {
                            // Clicking a plan moves the adapter's selection and rewrites the
                            // button's first child with that plan's cost.
                            vipAdapter.setSelect(position);
                            btn_order.childAt(0).text("需支付" + item.getCost() + "元，点击立即下单 >>");
                        }
                    });

                    // Until the user clicks a plan, the label shows the cost of whichever plan the
                    // adapter reports as selected.
                    btn_order.childAt(0).text("需支付" + vipAdapter.getSelectModel().getCost() + "元，点击立即下单 >>");
                    btn_order.click((x) -> {
                        appContext.openLoading();

                        // The selected plan's action is read when the button is clicked, so it
                        // follows the latest selection.
                        walletManager.createVipOrder(vipAdapter.getSelectModel().getAction(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                appContext.closeLoading();

                                if (result.isSuccess()) {
                                    OrderModel model = result.getDataAs(OrderModel.class);
                                    // The order id from the response is passed to
                                    // CoinOrderActivity, which handles payment.
                                    CoinOrderActivity.open(model.getOrderid());
                                } else {
                                    appContext.toast(result.getMessage());
                                }
                            }
                        });
                    });

                    rl_main.visible(View.VISIBLE);

                } else {
                    // On failure no plans are shown; the message is displayed and the screen
                    // closes.
                    appContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the gold info and, through the load listener, the
        // due-date line.
        reloadGoldInfo();
    }

    public void reloadGoldInfo() {
        // givUser is null before bind runs and after unBind.
        if (givUser != null) {
            givUser.toGoldInfoView().reload();
        }
    }
}
