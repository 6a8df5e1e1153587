package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Copies the two holder fields from the views with the matching ids.
 */
public class FontSizeAdapter$FontSizeAdapterViewHolder$MQBinder<T extends FontSizeAdapter.FontSizeAdapterViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T holder) {
        holder.tv_fontsize = (ProElement) source.findView($, object, R.id.tv_fontsize);
        holder.iv_select = (ProElement) source.findView($, object, R.id.iv_select);
    }

    @Override
    public void unBind(T holder) {
        // Nulling both fields drops the view references.
        holder.tv_fontsize = null;
        holder.iv_select = null;
    }
}
