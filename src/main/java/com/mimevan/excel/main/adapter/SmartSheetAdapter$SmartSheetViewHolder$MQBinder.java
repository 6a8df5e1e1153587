/*
 * Fills the sheet view holder's name and box elements by looking up their ids under the parent
 * view, and unBind sets both back to null.
 */
package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SmartSheetAdapter$SmartSheetViewHolder$MQBinder<T extends SmartSheetAdapter.SmartSheetViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object parent, T viewHolder) {
        viewHolder.tv_name = (ProElement) source.findView($, parent, R.id.tv_name);
        viewHolder.ll_box = (ProElement) source.findView($, parent, R.id.ll_box);
    }

    @Override
    public void unBind(T viewHolder) {
        viewHolder.tv_name = null;
        viewHolder.ll_box = null;
    }
}
