/*
 * Binds the six ProElement view fields of an ExcelHistoryViewHolder to the views with matching
 * ids, and clears them again. bind looks each one up through the source for the given activity,
 * and unBind nulls all six.
 */
package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelHistoryAdapter$ExcelHistoryViewHolder$MQBinder<T extends ExcelHistoryAdapter.ExcelHistoryViewHolder> implements MQBinderManager.MQBinder<T>{

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object activity, T instance) {
        // Each lookup is cast to ProElement, so the view found under each id must be one, or the
        // cast throws.
        instance.iv_icon = (ProElement) source.findView($, activity, R.id.iv_icon);
        instance.tv_name = (ProElement) source.findView($, activity, R.id.tv_name);
        instance.tv_path = (ProElement) source.findView($, activity, R.id.tv_path);
        instance.tv_time = (ProElement) source.findView($, activity, R.id.tv_time);
        instance.iv_action = (ProElement) source.findView($, activity, R.id.iv_action);
        instance.cb_main = (ProElement) source.findView($, activity, R.id.cb_main);
    }

    @Override
    public void unBind(T instance) {
        // After this, the holder's fields stay null until bind runs again.
        instance.iv_icon = null;
        instance.tv_name = null;
        instance.tv_path = null;
        instance.tv_time = null;
        instance.iv_action = null;
        instance.cb_main = null;
    }
}
