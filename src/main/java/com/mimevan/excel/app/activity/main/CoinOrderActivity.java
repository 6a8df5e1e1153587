/*
 * Shows one coin-purchase order and lets the user pay it or copy its id. open stores the order id
 * in the launching intent, getOrderId reads it back, and onInit fetches the order with it. The
 * description, the id text and every click handler are set up only after that fetch succeeds, and
 * all of them share the fetched OrderModel. Payment goes through Alipay or WeChat after an install
 * check, and a successful payment fires the CoinRechargeActivityGoldInfoReload event, which
 * CoinRechargeActivity listens for to refresh its gold view, before this screen closes.
 */
package com.mimevan.excel.app.activity.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

import alipay.AlipayHelper;
import alipay.PayResult;
import callback.ResultCallback;
import app.account.CustomerServiceManager;
import app.account.WalletApi;
import max.main.ViewElement;
import com.mimevan.excel.model.response.OrderModel;
import max.main.util.AsyncTaskRunner;
import wxpay.WechatHelper;

public class CoinOrderActivity extends AppBaseActivity {

    /**
     * Intent extra key shared by open and getOrderId.
     */
    private static final String KEY_ORDER_ID = "KEY_ORDER_ID";

    /**
     * Filled and cleared by CoinOrderActivity$MBinder, so these field names must match the
     * assignments there.
     */
    Element tvServiceCustomerQQ;
    Element tvCopyOrderid;
    Element tvDescription;
    Element tvPayAlipay;
    Element tv_pay_wx;
    Element tvOrderid;
    Element tv_offline_alipay;
    Element ll_order;

    /**
     * Tests for Alipay by asking the package manager for an activity that handles an ACTION_VIEW
     * on the alipays scheme, and returns true only if one resolves; nothing is launched.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean result = componentName != null;
        return result;
    }

    /**
     * Reports whether WeChat is installed by walking every installed package and comparing its
     * name. A null package list yields false, and the first match returns true.
     */
    public static boolean isWeixinAvilible(Context context) {


        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Starts this screen from whichever activity curr_max currently holds and carries the order id
     * as an extra, which onInit needs to load anything.
     */
    public static void open(String orderId) {
        Intent intent = new Intent(curr_max.getContext(), CoinOrderActivity.class);

        intent.putExtra(CoinOrderActivity.KEY_ORDER_ID, orderId);

        curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }

    /**
     * Returns null if the activity was started without the extra.
     */
    public String getOrderId() {
        return getIntent().getStringExtra(KEY_ORDER_ID);
    }

    @Override
    protected void onInit() {
        showNavBar("学习币充值", true);

        // The callback closes the loading indicator first, on both success and failure.
        max.openLoading();
        WalletApi.create(max).getOrder(getOrderId(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                max.closeLoading();
                if (result.isSuccess()) {
                    OrderModel orderModel = result.getDataAs(OrderModel.class);

                    // Combines the order's title and price; for example, title X and price 6 gives
                    // the text for buying X and paying 6 yuan.
                    tvDescription.text("您正在购买" + orderModel.getTitle() + "，需要支付" + orderModel.getPrice() + "元");
                    tvOrderid.text(orderModel.getOrderid());

                    // Tapping the order row copies the id through the framework helper without
                    // recording a stat event, unlike tvCopyOrderid below.
                    ll_order.click(view -> {
                        max.clipboardText(orderModel.getOrderid());

                        max.toast("订单编号复制成功了！");
                    });

                    tvCopyOrderid.click(new ViewElement.ClickListener() {
                        @Override
                        public void onClick(ViewElement _v) {
                            AppStatManager.create(max)
                                    .recordEvent("707", "点击复制充值凭证");
                            // Copies through the system ClipboardManager directly, replacing
                            // whatever was on the primary clip.
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Label", orderModel.getOrderid());
                            clipboardManager.setPrimaryClip(clipData);
                            max.toast("充值凭证复制成功，请尽快发送给客服处理！");
                        }
                    });

                    tvPayAlipay.click(new ViewElement.ClickListener() {
                        @Override
                        public void onClick(ViewElement _v) {
                            // The install check runs on every tap, so an Alipay install made while
                            // the screen is open counts on the next tap.
                            if (checkAliPayInstalled(max.getContext())) {
                                AlipayHelper alipayHelper = AlipayHelper.create(max);
                                alipayHelper.setOrderId(orderModel.getOrderid());
                                alipayHelper.pay(new AlipayHelper.PayCallback() {
                                    @Override
                                    public void onFinish(int isSuccess, PayResult result) {
                                        // Handled result codes are 1 for success, 0 for failure
                                        // and -1 for cancel; any other value falls through with no
                                        // toast. Only success fires the reload event and finishes
                                        // the screen.
                                        if (isSuccess == 1) {
                                            max.fireEvent("CoinRechargeActivityGoldInfoReload");
                                            max.toast("充值成功");
                                            finish();
                                        } else if (isSuccess == 0) {
                                            max.toast("支付失败，请重试");
                                        } else if (isSuccess == -1) {
                                            max.toast("取消支付");
                                        }
                                    }
                                });
                            }else{
                                max.toast("检测到您没有安装支付宝，无法使用支付宝付款。");
                            }
                        }
                    });

                    tv_pay_wx.click(new ViewElement.ClickListener() {
                        @Override
                        public void onClick(ViewElement _v) {

                            if(isWeixinAvilible(max.getContext())){
                                WechatHelper wechatHelper = WechatHelper.create(max);
                                // The listener is installed through a static method of
                                // WechatHelper, and before setOrderId is handed the order id.
                                WechatHelper.setListener(new WechatHelper.PayListener() {
                                    @Override
                                    public void onSuccess() {
                                        // The reload event is delayed by 500 ms while finish()
                                        // runs at once, so the event fires after this screen has
                                        // begun closing. CoinRechargeActivity's listener picks it
                                        // up.
                                        AppStatManager.create(max)
                                                .recordEvent("5003", "订单微信支付成功");

                                        // Reload the gold info shortly after the payment succeeded
                                        max.util().async().delay(500L, new AsyncTaskRunner.DataLoadCallback() {
                                            @Override
                                            public void onFinish() {
                                                max.fireEvent("CoinRechargeActivityGoldInfoReload");
                                            }
                                        });

                                        max.toast("充值成功");
                                        finish();
                                    }

                                    @Override
                                    public void onFailure() {
                                        max.toast("支付失败，请重试");
                                    }

                                    @Override
                                    public void onCancel() {
                                        max.toast("取消支付");
                                    }
                                });

                                // Called last, after the listener is registered.
                                wechatHelper.setOrderId(orderModel.getOrderid());
                            }else{
                                max.toast("检测到您没有安装微信，无法使用微信付款。");
                            }
                        }
                    });

                    // Both this button and tv_offline_alipay open customer service; only this one
                    // records a stat event.
                    tvServiceCustomerQQ.click(new ViewElement.ClickListener() {
                        @Override
                        public void onClick(ViewElement _v) {
                            AppStatManager.create(max)
                                    .recordEvent("708", "点击学习币充值页面联系客服");
                            CustomerServiceManager.create(max).openCustomerService();
                        }
                    });

                    tv_offline_alipay.click(_v -> {
                        CustomerServiceManager.create(max).openCustomerService();
                    });

                }else{
                    // A failed order fetch shows the server message and closes the screen, since
                    // none of the views above were filled.
                    max.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        // Layout whose ids CoinOrderActivity$MBinder binds.
        return R.layout.activity_coin_order;
    }
}
