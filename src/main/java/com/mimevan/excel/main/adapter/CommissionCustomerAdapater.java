/*
 * Shows each CommissionCustomerModel as a row with avatar, nickname, join time and the commission
 * that customer earned for the user. Except for level-2 customers, the row also shows how many
 * second-level customers they brought in. Holder fields are assigned by
 * CommissionCustomerAdapater$CommissionCustomerViewHolder$MQBinder from the annotated ids.
 */
package com.mimevan.excel.main.adapter;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.CommissionCustomerModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class CommissionCustomerAdapater extends MQRecyclerViewAdapter<CommissionCustomerAdapater.CommissionCustomerViewHolder, CommissionCustomerModel> {
    public CommissionCustomerAdapater(MQManager $) {
        super($);
    }

    @Override
    public void onBind(CommissionCustomerViewHolder _holder, int i, CommissionCustomerModel _model) {
        _holder.iv_avatar.loadImageFadeIn(_model.getUserAvatar(), true);
        _holder.tv_nickname.text(_model.getUserNickname());
        _holder.tv_time.text(_model.getCreateTime());
        // The fee string arrives preformatted; 3.20 renders as 为我赚3.20元佣金.
        _holder.tv_fee.text("为我赚" + _model.getGainFeeStr() + "元佣金");
        // Both branches set visibility because holders are reused: a level-2 row hides the count,
        // and any other level shows it again with a new number, e.g. 4 gives 为我发展4个二级客户.
        if(_model.getLevel() == 2) {
            _holder.tv_count.visible(View.GONE);
        }else {
            _holder.tv_count.visible(View.VISIBLE);
            _holder.tv_count.text("为我发展" + _model.getGainCustomer() + "个二级客户");
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_commission_customer;
    }

    public static class CommissionCustomerViewHolder extends MQRecyclerViewHolder {

        @MQBindElement(R.id.iv_avatar)
        ProElement iv_avatar;
        @MQBindElement(R.id.tv_nickname)
        ProElement tv_nickname;
        @MQBindElement(R.id.tv_time)
        ProElement tv_time;
        @MQBindElement(R.id.tv_fee)
        ProElement tv_fee;
        @MQBindElement(R.id.tv_count)
        ProElement tv_count;

        public CommissionCustomerViewHolder(MQElement $) {
            super($);
        }
    }
}
