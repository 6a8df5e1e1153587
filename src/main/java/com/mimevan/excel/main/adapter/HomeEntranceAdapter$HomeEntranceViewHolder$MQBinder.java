package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeEntranceAdapter$HomeEntranceViewHolder$MQBinder<T extends HomeEntranceAdapter.HomeEntranceViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object target, T viewHolder) {
        viewHolder.llAction = (ProElement) binderSource.findView($, target, R.id.ll_action);
        viewHolder.ivAction = (ProElement) binderSource.findView($, target, R.id.iv_action);
        viewHolder.tvAction = (ProElement) binderSource.findView($, target, R.id.tv_action);
    }

    /**
     * Nulls every bound field so that an unbound holder keeps no view references.
     */
    @Override
    public void unBind(T viewHolder) {
        viewHolder.llAction = null;
        viewHolder.ivAction = null;
        viewHolder.tvAction = null;
    }
}
