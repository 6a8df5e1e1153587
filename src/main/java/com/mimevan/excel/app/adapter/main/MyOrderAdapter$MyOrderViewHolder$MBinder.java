/*
 * Copies eight order-row views into a MyOrderViewHolder. bind looks up each view through the
 * finder by its resource id and casts it to Element, and unBind sets the same eight fields back to
 * null. The two methods must name the same fields, so a view added to the holder needs a line in
 * each.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class MyOrderAdapter$MyOrderViewHolder$MBinder<T extends MyOrderAdapter.MyOrderViewHolder> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder binderSource, Object query, T target) {
        // Each lookup depends only on its own id, so the order of these lines does not matter.
        // Each cast assumes that find returns an Element.
        target.tv_orderid = (Element) binderSource.find($, query, R.id.tv_orderid);
        target.tv_status = (Element) binderSource.find($, query, R.id.tv_status);
        target.tv_title = (Element) binderSource.find($, query, R.id.tv_title);
        target.tv_pay_price = (Element) binderSource.find($, query, R.id.tv_pay_price);
        target.tv_ordertime = (Element) binderSource.find($, query, R.id.tv_ordertime);
        target.rl_action_box = (Element) binderSource.find($, query, R.id.rl_action_box);
        target.tv_order_cancel = (Element) binderSource.find($, query, R.id.tv_order_cancel);
        target.tv_order_pay = (Element) binderSource.find($, query, R.id.tv_order_pay);
    }

    /**
     * Clears every bound field so the holder no longer references its views. The holder must be
     * bound again before onBind uses it.
     */
    public void unBind(T target) {
        target.tv_orderid = null;
        target.tv_status = null;
        target.tv_title = null;
        target.tv_pay_price = null;
        target.tv_ordertime = null;
        target.rl_action_box = null;
        target.tv_order_cancel = null;
        target.tv_order_pay = null;
    }
}
