/*
 * Fills the view fields of ExcelSmartHistoryAdapter.ExcelHistoryViewHolder by looking up each
 * layout id through the binder source and casting the result to ProElement. unBind reverses this
 * by setting the same fields back to null. Each id listed here matches one @MQBindElement
 * annotation on the holder, so adding a holder field means adding a line to both methods.
 */
package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartHistoryAdapter$ExcelHistoryViewHolder$MQBinder<T extends ExcelSmartHistoryAdapter.ExcelHistoryViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T holder) {
        // Each cast expects the source to return a ProElement for that id; any other element type
        // throws ClassCastException.
        holder.iv_icon = (ProElement) source.findView($, object, R.id.iv_icon);
        holder.tv_name = (ProElement) source.findView($, object, R.id.tv_name);
        holder.tv_path = (ProElement) source.findView($, object, R.id.tv_path);
        holder.tv_time = (ProElement) source.findView($, object, R.id.tv_time);
        holder.iv_action = (ProElement) source.findView($, object, R.id.iv_action);
        holder.cb_main = (ProElement) source.findView($, object, R.id.cb_main);
        holder.rl_main = (ProElement) source.findView($, object, R.id.rl_main);
        holder.rl_main_box = (ProElement) source.findView($, object, R.id.rl_main_box);
        holder.tv_size = (ProElement) source.findView($, object, R.id.tv_size);
    }

    @Override
    public void unBind(T holder) {
        // Clearing every field lets the holder release its views after unbind.
        holder.iv_icon = null;
        holder.tv_name = null;
        holder.tv_path = null;
        holder.tv_time = null;
        holder.iv_action = null;
        holder.cb_main = null;
        holder.rl_main = null;
        holder.rl_main_box = null;
        holder.tv_size = null;
    }
}
