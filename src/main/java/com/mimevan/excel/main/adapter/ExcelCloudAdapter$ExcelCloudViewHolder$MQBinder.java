/*
 * Connects the view holder's six ProElement fields to views by resource id when a holder is bound.
 * When it is unbound, the same fields are set back to null so the holder no longer refers to those
 * views.
 */
package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelCloudAdapter$ExcelCloudViewHolder$MQBinder<T extends ExcelCloudAdapter.ExcelCloudViewHolder> implements MQBinderManager.MQBinder<T> {
        @Override
        public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rf,  T holder) {
        // The ids match the MQBindElement annotations on ExcelCloudViewHolder, and each lookup
        // result is cast to ProElement.
        holder.iv_icon = (ProElement) source.findView($, rf, R.id.iv_icon);
        holder.tv_name = (ProElement) source.findView($, rf, R.id.tv_name);
        holder.tv_size = (ProElement) source.findView($, rf, R.id.tv_size);
        holder.tv_time = (ProElement) source.findView($, rf, R.id.tv_time);
        holder.cb_main = (ProElement) source.findView($, rf, R.id.cb_main);
        holder.iv_action = (ProElement) source.findView($, rf, R.id.iv_action);
    }

        @Override
        public void unBind( T holder) {
        // Every field set in bind is cleared here, in the same order.
        holder.iv_icon = null;
        holder.tv_name = null;
        holder.tv_size = null;
        holder.tv_time = null;
        holder.cb_main = null;
        holder.iv_action = null;
    }
}
