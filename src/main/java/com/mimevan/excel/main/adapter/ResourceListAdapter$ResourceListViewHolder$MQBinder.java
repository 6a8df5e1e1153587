package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds the five row views of ResourceListViewHolder by their annotated ids. unBind clears the
 * same five so the holder drops its view references.
 */
public class ResourceListAdapter$ResourceListViewHolder$MQBinder<T extends ResourceListAdapter.ResourceListViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object query, T target) {
        target.rl_item = (ProElement) binderSource.findView($, query, R.id.rl_item);
        target.iv_img = (ProElement) binderSource.findView($, query, R.id.iv_img);
        target.tv_title = (ProElement) binderSource.findView($, query, R.id.tv_title);
        target.tv_desp = (ProElement) binderSource.findView($, query, R.id.tv_desp);
        target.tv_dowenload = (ProElement) binderSource.findView($, query, R.id.tv_dowenload);
    }

    @Override
    public void unBind(T target) {
        target.rl_item = null;
        target.iv_img = null;
        target.tv_title = null;
        target.tv_desp = null;
        target.tv_dowenload = null;
    }
}
