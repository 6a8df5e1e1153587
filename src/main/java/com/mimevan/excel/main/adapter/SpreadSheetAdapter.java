/*
 * Lists spreadsheet names, coloring only the name of the row at selectIndex, which starts at 0,
 * with the selected color. All other rows get the normal color.
 */
package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.common.spreadsheet.SpreadSheetModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class SpreadSheetAdapter extends MQRecyclerViewAdapter<SpreadSheetAdapter.SpreadSheetViewHolder, SpreadSheetModel> {
    int selectIndex = 0;
    public SpreadSheetAdapter(MQManager $) {
        super($);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    public void onBind(SpreadSheetViewHolder holder, int position, SpreadSheetModel data) {
        holder.tv_name.text(data.getName());

        // Both branches set a color, so a recycled row never keeps a stale highlight.
        if(position == selectIndex) {
            holder.tv_name.textColorResId(R.color.colorSheetSelected);
        }
        else {
            holder.tv_name.textColorResId(R.color.colorSheetNormal);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_spread_sheet;
    }

    /**
     * Does not notify the list, so the caller must refresh it after changing the selection.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public static class SpreadSheetViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_name)
        ProElement tv_name;

        public SpreadSheetViewHolder(MQElement $) {
            super($);
        }
    }
}
