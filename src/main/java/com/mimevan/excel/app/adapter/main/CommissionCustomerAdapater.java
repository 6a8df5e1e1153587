package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import com.mimevan.excel.model.response.CommissionCustomerModel;

import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;
import max.main.ViewElement;

public class CommissionCustomerAdapater extends RecyclerAdapter<CommissionCustomerAdapater.CommissionCustomerViewHolder, CommissionCustomerModel> {
    public CommissionCustomerAdapater(AppContext max) {
        super(max);
    }

    @Override
    public void onBind(CommissionCustomerViewHolder holder, int position, CommissionCustomerModel model) {
        holder.iv_avatar.loadImageFadeIn(model.getUserAvatar(),true);
        holder.tv_nickname.text(model.getUserNickname());
        holder.tv_time.text(model.getCreateTime());
        holder.tv_fee.text("为我赚" + model.getGainFeeStr() + "元佣金");
        // Level 2 rows hide the count, and all other rows set it visible again, so a holder reused
        // from a level 2 row does not keep the count hidden.
        if(model.getLevel() == 2) {
            holder.tv_count.visible(View.GONE);
        }
        else{
            holder.tv_count.visible(View.VISIBLE);
            holder.tv_count.text("为我发展" + model.getGainCustomer() + "个二级客户");
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_commission_customer;
    }

    public static class CommissionCustomerViewHolder extends RecyclerAdapter.ViewHolder {
        Element iv_avatar;
        Element tv_nickname;
        Element tv_time;
        Element tv_fee;
        Element tv_count;

        public CommissionCustomerViewHolder(ViewElement itemView) {
            super(itemView);
        }
    }
}
