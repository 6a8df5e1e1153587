package com.mimevan.excel.main.adapter;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Lists font sizes and marks the selected one. selectFontSize starts at 0.
 */
public class FontSizeAdapter extends MQRecyclerViewAdapter<FontSizeAdapter.FontSizeAdapterViewHolder, Integer> {
    int selectFontSize = 0;

    public FontSizeAdapter(MQManager mqManager) {
        super(mqManager);
    }

    public int getSelectPosition() {
        // This is -1 when the selected size is not in the list, for example before
        // setSelectFontSize runs.
        return getDataSource().indexOf(selectFontSize);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_font_size;
    }

    @Override
    public void onBind(final FontSizeAdapterViewHolder holder, int position, Integer fontSize) {
        holder.tv_fontsize.text(String.valueOf(fontSize));
        // Integer unboxes here, so the comparison is by value.
        holder.iv_select.visible(fontSize == selectFontSize ? View.VISIBLE : View.GONE);
    }

    public static class FontSizeAdapterViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder{
        @MQBindElement(R.id.tv_fontsize)
        ProElement tv_fontsize;
        @MQBindElement(R.id.iv_select)
        ProElement iv_select;

        public FontSizeAdapterViewHolder(MQElement $) {
            super($);
        }
    }

    /**
     * No rebind happens here. Rows must be refreshed for the mark to move.
     */
    public void setSelectFontSize(int selectFontSize) {
        this.selectFontSize = selectFontSize;
    }
}
