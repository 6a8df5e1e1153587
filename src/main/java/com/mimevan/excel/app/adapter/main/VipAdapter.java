/*
 * Lists VIP purchase options. Each row shows a name, an image, the current price and the old price
 * struck through, and only the selected position shows a check mark. setSelect stores the index
 * and redraws the whole list, and getSelectModel returns the data item at that index.
 */
package com.mimevan.excel.app.adapter.main;

import android.graphics.Paint;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import app.account.WalletApi;
import com.mimevan.excel.model.response.CoinChangeModel;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;

public class VipAdapter extends RecyclerAdapter<VipAdapter.VipViewHolder, CoinChangeModel> {

    public VipAdapter(AppContext max, boolean self) {
        super(max);
    }

    @Override
    public void onBind(VipViewHolder holder, int position, CoinChangeModel data) {
        if (position == getSelect()) {
            holder.iv_check.visible(View.VISIBLE);
        } else {
            holder.iv_check.visible(View.GONE);
        }

        holder.tvName.text(data.getName());

        // Prices get the fullwidth yen sign in front and are shown exactly as getCost and
        // getOldCost return them.
        holder.tv_price.text("￥" + data.getCost());
        holder.ivChangeImage.loadImageFadeIn(data.getImage());

        holder.tv_old_price.text("￥" + data.getOldCost());
        // The strike-through flag is ORed into the existing paint flags, so any other flags
        // already on the text view are kept.
        holder.tv_old_price.toTextView().setPaintFlags(holder.tv_old_price.toTextView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_vip;
    }

    public static class VipViewHolder extends ViewHolder {
        Element ivChangeImage, iv_check, tvName, tvDetail, tv_price, tv_old_price;

        public VipViewHolder(ViewElement $) {
            super($);
        }
    }

    /**
     * Defaults to the first option, at index 0.
     */
    int select = 0;

    public int getSelect() {
        return select;
    }

    WalletApi walletManager = WalletApi.create(max);

    public CoinChangeModel getSelectModel() {
        return getData(getSelect());
    }

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

}
