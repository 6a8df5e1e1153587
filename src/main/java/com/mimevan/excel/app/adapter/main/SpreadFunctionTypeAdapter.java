/*
 * Shows function categories by name, one row each, with rl_main as the row's click view and a
 * divider under every row except the last.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import model.SpreadFunctionTypeModel;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;

public class SpreadFunctionTypeAdapter extends RecyclerAdapter<SpreadFunctionTypeAdapter.SpreadFunctionTypeViewHolder, SpreadFunctionTypeModel> {
    public SpreadFunctionTypeAdapter(AppContext max) {
        super(max);
    }

    @Override
    public void onBind(SpreadFunctionTypeViewHolder holder, int position, SpreadFunctionTypeModel data) {
        holder.tv_name.text(data.getName());

        // The size is read on each bind, so the last-row test follows the current list length.
        // With size 3, positions 0 and 1 show the divider and position 2 hides it.
        int size = getDataSize();

        holder.split.visible(position == size - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_spread_function_type;
    }

    public static class SpreadFunctionTypeViewHolder extends ViewHolder {
        Element tv_name, rl_main, split;
        public SpreadFunctionTypeViewHolder(ViewElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            return rl_main.toView();
        }
    }
}
