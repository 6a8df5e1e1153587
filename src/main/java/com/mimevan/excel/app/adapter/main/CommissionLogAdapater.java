/*
 * Renders CommissionLogModel entries as rows of avatar, nickname, time, signed amount and
 * description, using layout adapter_commission_log. The action string decides how the row looks: a
 * get_money entry shows as an outgoing amount with a status label, and every other action shows as
 * an incoming amount with the label hidden.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.model.response.CommissionLogModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class CommissionLogAdapater extends RecyclerAdapter<CommissionLogAdapater.CommissionLogViewHolder, CommissionLogModel> {

    public CommissionLogAdapater(AppContext $) {
        super($);
    }

    @Override
    public void onBind(CommissionLogViewHolder _holder, int i, CommissionLogModel _model) {
        _holder.iv_avatar.loadImageFadeIn(_model.getFromUserAvatar(), true);
        _holder.tv_nickname.text(_model.getFromUserNickname());
        _holder.tv_time.text(_model.getCreateTime());

        // Holders are reused across rows, so the label is hidden first; otherwise a row that is
        // not get_money could keep the label shown by an earlier binding.
        _holder.tv_status.visible(View.GONE);

        // Statuses other than 0, 1 and -1 set no text or color, leaving whatever the reused label
        // last held; a null action throws on equals.
        if(_model.getAction().equals("get_money")) {
            _holder.tv_status.visible(View.VISIBLE);

            if(_model.getStatus() == 0) {
                _holder.tv_status.text("正在处理中");
                _holder.tv_status.textColorResId(R.color.colorPriceRed);
            }else if(_model.getStatus() == 1) {
                _holder.tv_status.text("处理完成");
                _holder.tv_status.textColorResId(R.color.colorOrderPayYes);
            }else if(_model.getStatus() == -1) {
                _holder.tv_status.text("提现失败");
                _holder.tv_status.textColorResId(R.color.colorOrderPayCancel);
            }
            // The sign comes from the action: 5.00 shows as -5.00元 here and as +5.00元 in the else
            // branch.
            _holder.tv_price.text("-" + _model.getCommissionPriceStr() + "元");
        }else {
            _holder.tv_price.text("+" + _model.getCommissionPriceStr() + "元");
        }

        _holder.tv_desp.text(_model.getDescription());
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_commission_log;
    }

    public static class CommissionLogViewHolder extends RecyclerAdapter.ViewHolder {

        Element iv_avatar;
        Element tv_nickname;
        Element tv_time;
        Element tv_price;
        Element tv_desp;
        Element tv_status;

        public CommissionLogViewHolder(ViewElement $) {
            super($);
        }
    }
}
