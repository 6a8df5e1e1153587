/*
 * Shows one order fetched by id and lets the user pay it with Alipay or WeChat, copy its order
 * number, or reach customer service. open passes the order id through an intent extra that
 * getOrderId reads back, and onInit requests the order detail under a loading indicator. The
 * description, order number and click handlers are set up only after a successful response, and
 * each handler captures the loaded OrderModel. A failed response toasts the message and closes the
 * screen. A successful payment fires an "order_pay_success" event and finishes the activity.
 */
package com.mimevan.excel.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.OrderModel;
import com.mimevan.excel.pay.alipay.AlipayPay;
import com.mimevan.excel.pay.alipay.AlipayResult;
import com.mimevan.excel.pay.wechat.WeChatPay;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

public class CoinOrderActivity extends BaseMainActivity {

    /**
     * Intent extra key shared by open, which writes the order id, and getOrderId, which reads it.
     */
    private static final String KEY_ORDER_ID = "KEY_ORDER_ID";

    @MQBindElement(R.id.tv_service_customer_qq)
    ProElement tvServiceCustomerQQ;

    @MQBindElement(R.id.tv_copy_orderid)
    ProElement tvCopyOrderid;

    @MQBindElement(R.id.tv_description)
    ProElement tvDescription;

    @MQBindElement(R.id.tv_pay_alipay)
    ProElement tvPayAlipay;

    @MQBindElement(R.id.tv_pay_wx)
    ProElement tv_pay_wx;

    @MQBindElement(R.id.tv_orderid)
    ProElement tvOrderid;

    @MQBindElement(R.id.tv_offline_alipay)
    ProElement tv_offline_alipay;

    @MQBindElement(R.id.ll_order)
    ProElement ll_order;

    public static void open(BaseActivity activity, String orderId) {
        Intent intent = new Intent(activity, CoinOrderActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);

        activity.startActivityAnimate(intent);
    }

    /**
     * Treats Alipay as installed when some activity on the device resolves a VIEW intent for the
     * alipays: scheme URI.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean isInstalled = componentName != null;
        return isInstalled;
    }

    /**
     * Scans every installed package for WeChat's package name, and returns false when the package
     * list is null.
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
     * Returns null when the screen was started without the extra.
     */
    public String getOrderId() {
        return getIntent().getStringExtra(KEY_ORDER_ID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppServices.from($).statistics().onEventEnd("5001", "进入订单支付页面");
    }

    @Override
    protected void onInit() {

        // Paired with onEventEnd in onDestroy by the same id and label.
        AppServices.from($).statistics().onEventStart("5001", "进入订单支付页面");

        showNavBar("订单支付", true);

        $.openLoading();

        AppServices.from($).wallet().getOrderDetail(getOrderId(), new ResultCallback() {
            @Override
            public void onResult(ApiResult r) {
                $.closeLoading();

                if(r.isSuccess()) {
                    OrderModel orderModel = r.getData(OrderModel.class);

                    tvDescription.text("您正在购买" + orderModel.getTitle() + "，需要支付" + orderModel.getPrice() + "元");
                    tvOrderid.text(orderModel.getOrderid());

                    // Tapping the order row copies the order number through the manager's
                    // clipboard helper. The copy button below copies the same number through
                    // ClipboardManager directly and also logs event 707.
                    ll_order.click(element -> {
                        $.clipboardText(orderModel.getOrderid());
                        $.toast("订单编号复制成功了！");
                    });

                    tvCopyOrderid.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            AppServices.from($).statistics().onEvent("707", "点击复制充值凭证");

                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("Label", orderModel.getOrderid()));

                            $.toast("充值凭证复制成功，请尽快发送给客服处理！");
                        }
                    });

                    tvPayAlipay.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {

                            // The install check runs on each tap, so installing Alipay while this
                            // page is open takes effect without reopening it.
                            if(checkAliPayInstalled($.getContext())) {
                                final AlipayPay alipayPay = new AlipayPay($);

                                alipayPay.setOrderId(orderModel.getOrderid());

                                alipayPay.setPayListener(new AlipayPay.PayListener() {
                                    @Override
                                    public void onFinish(int code, AlipayResult alipayResult) {
                                        // Result codes: 1 fires order_pay_success, toasts,
                                        // finishes, then records event 5002. 0 is a failure and -1
                                        // a cancel, and each only shows a toast. Any other code
                                        // shows nothing.
                                        if(code == 1) {
                                            $.fireEvent("order_pay_success");
                                            $.toast("支付成功");
                                            finish();

                                            AppServices.from($).statistics().onEvent("5002", "订单支付宝支付成功");
                                        } else if(code == 0) {
                                            $.toast("支付失败，请重试");
                                        } else if(code == -1) {
                                            $.toast("取消支付");
                                        }
                                    }
                                });
                            } else {
                                $.toast("检测到您没有安装支付宝，无法使用支付宝付款。");
                            }

                        }
                    });

                    tv_pay_wx.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {

                            if(isWeixinAvilible($.getContext())) {
                                WeChatPay weChatPay = WeChatPay.getInstance($);

                                // The listener is set through a static method before pay is
                                // called, so the callbacks are in place when the payment reports
                                // back.
                                WeChatPay.setListener(new WeChatPay.WeChatPayListener() {
                                    @Override
                                    public void onCancel() {
                                        $.toast("取消支付");
                                    }

                                    @Override
                                    public void onFailure() {
                                        $.toast("支付失败，请重试");
                                    }

                                    @Override
                                    public void onSuccess() {

                                        AppServices.from($).statistics().onEvent("5003", "订单微信支付成功");

                                        // Unlike the Alipay path, order_pay_success fires 500 ms
                                        // later, after the toast and finish below have already
                                        // run.
                                        $.util().thread().delayed(500L, new ThreadUtils.MQThreadDelayedListener() {
                                            @Override
                                            public void onFinish() {
                                                $.fireEvent("order_pay_success");
                                            }
                                        });

                                        $.toast("支付成功");
                                        finish();
                                    }
                                });


                                weChatPay.pay(orderModel.getOrderid());
                            } else {
                                $.toast("检测到您没有安装微信，无法使用微信付款。");
                            }

                        }
                    });


                    // Logs event 708 before opening customer service; the offline Alipay link
                    // below opens the same service without logging.
                    tvServiceCustomerQQ.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            AppServices.from($).statistics().onEvent("708", "点击学习币充值页面联系客服");

                            AppServices.from($).navigator().openService();
                        }
                    });

                    tv_offline_alipay.click(element -> {
                        AppServices.from($).navigator().openService();
                    });
                } else {
                    // A failed detail request leaves nothing to pay, so the screen toasts the
                    // server message and closes.
                    $.toast(r.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_order;
    }
}
