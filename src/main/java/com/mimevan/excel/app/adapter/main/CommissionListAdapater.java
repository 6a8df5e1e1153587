/*
 * Fills rows of a recycler list, inflated from adapter_commission_list, from CommissionModel
 * items: a description plus three preformatted money strings, each given a trailing 元 unit. onBind
 * uses all four holder Elements without null checks, so they must be populated before it runs.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.model.response.CommissionModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class CommissionListAdapater extends RecyclerAdapter<CommissionListAdapater.CommissionListViewHolder, CommissionModel> {

    public CommissionListAdapater(AppContext $) {
        super($);
    }

    @Override
    public void onBind(CommissionListViewHolder _holder, int i, CommissionModel _model) {
        _holder.tv_name.text(_model.getDescription());
        // Only the unit is appended, so a cost string of 12.50 shows as 12.50元; the two commission
        // labels follow the same rule.
        _holder.tv_price.text(_model.getCostStr() + "元");
        _holder.tv_commission_price1.text(_model.getCommission1_price_str() + "元");
        _holder.tv_commission_price2.text(_model.getCommission2_price_str() + "元");
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_commission_list;
    }

    public static class CommissionListViewHolder extends RecyclerAdapter.ViewHolder {

        Element tv_name;
        Element tv_price;
        Element tv_commission_price1;
        Element tv_commission_price2;

        public CommissionListViewHolder(ViewElement $) {
            super($);
        }
    }
}
