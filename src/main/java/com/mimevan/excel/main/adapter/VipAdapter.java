/*
 * Lists purchasable coin or VIP options with a single selected row. The check mark is visible only
 * at the select index, which starts at 0, and setSelect moves it and redraws the list.
 * getSelectModel returns the item at that index. Each row shows the name, the image, the current
 * price and the old price with a strike-through.
 */
package com.mimevan.excel.main.adapter;

import android.graphics.Paint;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.services.AppServices;
import com.mimevan.excel.services.core.wallet.WalletManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.CoinChangeModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class VipAdapter extends MQRecyclerViewAdapter<VipAdapter.VipViewHolder, CoinChangeModel> {
    WalletManager walletManager;

    public VipAdapter(MQManager $, boolean isVip) {
        super($);
        walletManager = AppServices.instance($).walletManager();
    }

    int select;

    public int getSelect() {
        return select;
    }

    public CoinChangeModel getSelectModel() {
        return getData(getSelect());
    }

    @Override
    public void onBind(VipAdapter.VipViewHolder holder, int position, CoinChangeModel data) {
        holder.iv_check.visible(position == getSelect() ? View.VISIBLE : View.GONE);

        holder.tvName.text(data.getName());
        // The price is the cost's string form after the yuan sign, e.g. a cost of 30 shows "￥30".
        holder.tv_price.text("￥" + data.getCost());
        holder.ivChangeImage.loadImageFadeIn(data.getImage());
        holder.tv_old_price.text("￥" + data.getOldCost());

        // ORs the strike-through bit into the existing paint flags so other text flags are kept;
        // it is set again on every bind.
        holder.tv_old_price.toTextView().setPaintFlags(holder.tv_old_price.toTextView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_vip;
    }


    /**
     * Redraws every row so the check mark leaves the old row and appears on the new one.
     */
    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    public static class VipViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_change_image)
        ProElement ivChangeImage;

        @MQBindElement(R.id.iv_check)
        ProElement iv_check;

        @MQBindElement(R.id.tv_name)
        ProElement tvName;

        @MQBindElement(R.id.tv_detail)
        ProElement tvDetail;

        @MQBindElement(R.id.tv_price)
        ProElement tv_price;

        @MQBindElement(R.id.tv_old_price)
        ProElement tv_old_price;

        public VipViewHolder(MQElement $) {
            super($);
        }
    }
}
