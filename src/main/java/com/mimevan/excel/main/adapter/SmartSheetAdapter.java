/*
 * Renders the list of sheet names. The row at selectIndex, which starts at 0, gets a white
 * background and the selected text color; every other row gets a transparent background and the
 * normal color. After the colors are set, each row's box view gets the theme's selectable item
 * background as touch feedback.
 */
package com.mimevan.excel.main.adapter;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.common.smarttable.SmartTableSheetModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class SmartSheetAdapter extends MQRecyclerViewAdapter<SmartSheetAdapter.SmartSheetViewHolder, SmartTableSheetModel> {
    /**
     * Position of the highlighted sheet, compared against each bound position.
     */
    int selectIndex = 0;
    public SmartSheetAdapter(MQManager $) {
        super($);
    }

    /**
     * Resolves the theme attribute to a resource id, then reads the drawable from that resource
     * and sets it on the holder's click view, the ll_box element.
     */
    private void setSelectableBg(SmartSheetViewHolder holder) {
        TypedValue outValue = new TypedValue();
        $.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                outValue, true);

        int[] attrs = {
                android.R.attr.selectableItemBackground
        };

        TypedArray typedArray = $.getContext().getTheme().obtainStyledAttributes(outValue.resourceId, attrs);
        Drawable selectableItemBackground = typedArray.getDrawable(0);
        // Returns the styled attribute array once the drawable has been read from it.
        typedArray.recycle();
        holder.getClickView().setBackground(selectableItemBackground);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    public void onBind(SmartSheetViewHolder holder, int position, SmartTableSheetModel data) {
        holder.tv_name.text(data.getName());

        if(position == selectIndex) {
            new MQElement(holder.itemView).backgroundColorResId(R.color.white);
            holder.tv_name.textColorResId(R.color.colorSheetSelected);
        }
        else {
            new MQElement(holder.itemView).backgroundColorResId(R.color.transparent);
            holder.tv_name.textColorResId(R.color.colorSheetNormal);
        }
        // Runs on every bind, so each recycled row gets the feedback drawable again.
        setSelectableBg(holder);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_spread_sheet;
    }

    /**
     * Stores the index without notifying, so the caller must refresh the list for the highlight to
     * move.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public static class SmartSheetViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_name)
        ProElement tv_name;

        @MQBindElement(R.id.ll_box)
        ProElement ll_box;

        public SmartSheetViewHolder(MQElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            // Makes ll_box the view that setSelectableBg decorates.
            return ll_box.toView();
        }
    }
}
