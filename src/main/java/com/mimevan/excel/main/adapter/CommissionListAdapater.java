package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.CommissionModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Adapter for the commission rate list. Each row shows a description, a cost and two commission
 * amounts.
 */
public class CommissionListAdapater extends MQRecyclerViewAdapter<CommissionListAdapater.CommissionListViewHolder, CommissionModel> {

    public CommissionListAdapater(MQManager $) {
        super($);
    }

    @Override
    public void onBind(CommissionListViewHolder _holder, int i, CommissionModel _model) {
        _holder.tv_name.text(_model.getDescription());
        // All amounts arrive as preformatted strings. Only the "元" suffix is appended, so "9.90"
        // shows "9.90元".
        _holder.tv_price.text(_model.getCostStr() + "元");
        _holder.tv_commission_price1.text(_model.getCommission1_price_str() + "元");
        _holder.tv_commission_price2.text(_model.getCommission2_price_str() + "元");
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_commission_list;
    }

    /**
     * Its four fields are filled by the matching generated MQBinder from these ids.
     */
    public static class CommissionListViewHolder extends MQRecyclerViewHolder {

        @MQBindElement(R.id.tv_name)
        ProElement tv_name;
        @MQBindElement(R.id.tv_price)
        ProElement tv_price;
        @MQBindElement(R.id.tv_commission_price1)
        ProElement tv_commission_price1;
        @MQBindElement(R.id.tv_commission_price2)
        ProElement tv_commission_price2;

        public CommissionListViewHolder(MQElement $) {
            super($);
        }
    }
}
