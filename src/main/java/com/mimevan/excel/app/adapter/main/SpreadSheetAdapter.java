/*
 * Shows a workbook's sheets as tabs. The tab whose position equals selectIndex gets a white
 * background and the selected text colour, and every other tab gets a transparent background and
 * the normal colour. After colouring, each bind puts the theme's selectable item background on the
 * click view for touch feedback. selectIndex starts at 0, and setSelectIndex only stores the
 * value, so callers must refresh the list to repaint it.
 */
package com.mimevan.excel.app.adapter.main;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import app.excel.sheet.Sheet2;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;

public class SpreadSheetAdapter extends RecyclerAdapter<SpreadSheetAdapter.SmartSheetViewHolder, Sheet2> {

    public SpreadSheetAdapter(AppContext max) {
        super(max);
    }

    @Override
    public void onBind(SmartSheetViewHolder holder, int position, Sheet2 data) {
        holder.tv_name.text(data.getName());

        // Both branches set both colours because a recycled holder keeps whatever a previous bind
        // applied.
        if (position == selectIndex) {
            ViewElement $ = new ViewElement(holder.itemView);
            $.backgroundColorResId(R.color.white);
            holder.tv_name.textColorResId(R.color.colorSheetSelected);
        } else {
            ViewElement $ = new ViewElement(holder.itemView);
            $.backgroundColorResId(R.color.transparent);
            holder.tv_name.textColorResId(R.color.colorSheetNormal);
        }

        setSelectableBg(holder);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_spread_sheet;
    }

    private void setSelectableBg(SmartSheetViewHolder holder) {
        TypedValue outValue = new TypedValue();
        // resolveAttribute finds the resource id behind selectableItemBackground, and
        // obtainStyledAttributes then reads that attribute's drawable from it.
        max.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

// 将资源ID转换为Drawable
        int[] attrs = new int[]{android.R.attr.selectableItemBackground};
        TypedArray typedArray = max.getContext().getTheme().obtainStyledAttributes(outValue.resourceId, attrs);
        Drawable selectableItemBackground = typedArray.getDrawable(0); // 0 是数组索引
        // The TypedArray is recycled once the drawable has been read and must not be used
        // afterwards.
        typedArray.recycle(); // 回收 TypedArray

        // Applied to the click view, ll_box, while the colour above went onto itemView.
        holder.getClickView().setBackground(selectableItemBackground);
    }

    public static class SmartSheetViewHolder extends ViewHolder {
        Element tv_name, ll_box;

        public SmartSheetViewHolder(ViewElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            return ll_box.toView();
        }
    }

    int selectIndex = 0;

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int index) {
        this.selectIndex = index;
    }
}
