/*
 * Shows a list of integer font sizes and marks one as selected. setSelectFontSize stores the
 * chosen size, and onBind compares each row's size with it to show or hide the check mark.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class FontSizeAdapter extends RecyclerAdapter<FontSizeAdapter.FontSizeAdapterViewHolder, Integer> {
    /**
     * Holds a size value, not a row index. The default 0 marks no row unless the data source
     * itself contains 0.
     */
    int selectFontSize = 0;

    public FontSizeAdapter(AppContext mqManager) {
        super(mqManager);
    }

    public int getSelectPosition() {
        // Searches by value, so this returns -1 when the stored size is not in the data source.
        return getDataSource().indexOf(selectFontSize);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_font_size;
    }

    @Override
    public void onBind(final FontSizeAdapterViewHolder holder, int position, Integer fontSize) {
        holder.tv_fontsize.text(String.valueOf(fontSize));
        holder.iv_select.visible(fontSize == selectFontSize ? View.VISIBLE : View.GONE);
    }

    public static class FontSizeAdapterViewHolder extends RecyclerAdapter.ViewHolder{
        Element tv_fontsize;
        Element iv_select;

        public FontSizeAdapterViewHolder(ViewElement $) {
            super($);
        }
    }

    public void setSelectFontSize(int selectFontSize) {
        // Nothing is rebound here, so the mark moves only when rows are bound again.
        this.selectFontSize = selectFontSize;
    }
}
