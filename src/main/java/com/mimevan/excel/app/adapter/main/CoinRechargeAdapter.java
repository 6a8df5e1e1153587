package com.mimevan.excel.app.adapter.main;

import android.widget.ImageView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.CoinOrderActivity;

import app.account.WalletApi;

import com.mimevan.excel.model.response.CoinChangeModel;
import com.mimevan.excel.model.response.OrderModel;

import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;
import max.main.ViewElement;

import callback.ResultCallback;

import com.mimevan.excel.manager.base.ApiResult;

public class CoinRechargeAdapter extends RecyclerAdapter<CoinRechargeAdapter.CoinRechargeViewHolder, CoinChangeModel> {
    public CoinRechargeAdapter(AppContext max) {
        super(max);
    }

    @Override
    public void onBind(CoinRechargeViewHolder holder, int position, CoinChangeModel taskModel) {
        holder.tvCoin.text("+" + taskModel.getCoin());
        holder.tvTitle.text(taskModel.getName());

        // The image is loaded through a new element that wraps the row's ImageView, not through
        // the holder's Element directly.
        ImageView ivView = holder.ivImage.toView(ImageView.class);

        max.element(ivView).loadImageFadeIn(taskModel.getImage());

        holder.rlAction.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                max.openLoading();
                // A new WalletApi is built on each tap, and loading is closed before the result is
                // checked, so it ends on both outcomes.
                WalletApi.create(max).createCoinOrder(taskModel.getId(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        max.closeLoading();
                        if(result.isSuccess()) {
                            // The response data is read as an OrderModel, and only its order id is
                            // passed to the order screen.
                            CoinOrderActivity.open(result.getDataAs(OrderModel.class).getOrderid());
                        }
                        else{
                            max.toast(result.getMessage());
                        }
                    }
                });
            }
        });

    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_recharge;
    }


    public static class CoinRechargeViewHolder extends RecyclerAdapter.ViewHolder {
        Element ivImage;
        Element tvCoin;
        Element tvTitle;
        Element rlAction;

        public CoinRechargeViewHolder(ViewElement itemView) {
            super(itemView);
        }
    }
}
