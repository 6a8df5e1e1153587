/*
 * Fills the spreadsheet view holder's single name element by id under the parent view, and unBind
 * sets it back to null.
 */
package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SpreadSheetAdapter$SpreadSheetViewHolder$MQBinder<T extends SpreadSheetAdapter.SpreadSheetViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object parent, T viewHolder) {
        viewHolder.tv_name = (ProElement) source.findView($, parent, R.id.tv_name);
    }

    @Override
    public void unBind(T viewHolder) {
        viewHolder.tv_name = null;
    }
}
