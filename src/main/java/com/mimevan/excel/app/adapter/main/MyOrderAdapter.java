/*
 * Binds order rows in a recycler list: each OrderModel fills the id, title, creation time, an
 * amount, and a status label whose colour and action box depend on the status code. Tapping the id
 * copies it to the clipboard, and the cancel and pay buttons act only while the status is 0. A
 * confirmed cancel calls OrderManager. On success it sets the order to status -1 and rebinds the
 * same row, so the status branch then hides the action box.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import app.account.OrderManager;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.CoinOrderActivity;
import com.mimevan.excel.model.response.OrderModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class MyOrderAdapter extends RecyclerAdapter<MyOrderAdapter.MyOrderViewHolder, OrderModel> {
    public MyOrderAdapter(AppContext mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_my_order;
    }

    public static class MyOrderViewHolder extends RecyclerAdapter.ViewHolder {

        Element tv_orderid;

        Element tv_status;

        Element tv_title;

        Element tv_pay_price;

        Element tv_ordertime;

        Element rl_action_box;
        Element tv_order_cancel;
        Element tv_order_pay;

        public MyOrderViewHolder(ViewElement element) {
            super(element);
        }
    }

    @Override
    public void onBind(MyOrderViewHolder holder, int i, OrderModel order) {
        holder.tv_orderid.text(order.getOrderid());

        holder.tv_title.text(order.getTitle());

        holder.tv_ordertime.text(order.getCreateTime());

        holder.tv_orderid.click(v -> {
            max.clipboardText(order.getOrderid());
            max.toast("订单编号已经复制！");
        });

        // Price takes precedence over coins. With price 0 and coin 30 the row shows 30 followed by
        // the coin unit, and with both at 0 it shows a zero price.
        if (order.getPrice() > 0) {
            holder.tv_pay_price.text("￥" + order.getPrice());
        } else if (order.getCoin() > 0) {
            holder.tv_pay_price.text(order.getCoin() + "学习币");
        } else {
            holder.tv_pay_price.text("￥0.00");
        }

        if (order.getStatus() == 1) {
            holder.rl_action_box.visible(View.GONE);
            holder.tv_status.text("已支付");
            holder.tv_status.textColorResId(R.color.colorOrderPayYes);
        } else if (order.getStatus() == 0) {
            holder.rl_action_box.visible(View.VISIBLE);
            holder.tv_status.text("未支付");
            holder.tv_status.textColorResId(R.color.colorOrderPayNo);
        } else if (order.getStatus() == -1) {
            holder.rl_action_box.visible(View.GONE);
            holder.tv_status.text("已取消");
            holder.tv_status.textColorResId(R.color.colorOrderPayCancel);
        }

        holder.tv_order_cancel.click(v -> {
            // The status is read when the button is tapped, not at bind time, so once a cancel has
            // set it to -1 further taps do nothing.
            if (order.getStatus() == 0) {
                max.confirm("确定要取消订单吗？", () -> {
                    // The loading overlay opened here is closed first thing in the result
                    // callback, whether the cancel succeeded or failed.
                    max.getActivity(AppBaseActivity.class).openLoading();
                    OrderManager.create(max).cancelOrder(order.getOrderid(), (apiResult) -> {
                        max.closeLoading();

                        if (apiResult.isSuccess()) {
                            // Only the local model changes. notifyItemChanged(i) reruns onBind for
                            // this position so the cancelled label, colour and hidden action box
                            // appear.
                            order.setStatus(-1);
                            notifyItemChanged(i);
                        } else {
                            max.toast("订单取消失败");
                        }
                    });
                }, () -> {
                });
            }
        });

        holder.tv_order_pay.click(v -> {
            // This uses the same status guard as cancel, so payment opens only for orders still at
            // status 0.
            if (order.getStatus() == 0) {
                CoinOrderActivity.open(order.getOrderid());
            }
        });
    }
}
