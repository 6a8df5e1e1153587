package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Looks up the title, status and picture views by their annotated ids and stores them as
 * ProElement. unBind nulls the same three fields.
 */
public class MyResourceAdapter$MyResourceHolder$MQBinder<T extends MyResourceAdapter.MyResourceHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object query, T target) {
        target.tvTitle = (ProElement) binderSource.findView($, query, R.id.tv_title);
        target.tvStatus = (ProElement) binderSource.findView($, query, R.id.tv_status);
        target.ivPic = (ProElement) binderSource.findView($, query, R.id.iv_pic);
    }

    @Override
    public void unBind(T target) {
        target.tvTitle = null;
        target.tvStatus = null;
        target.ivPic = null;
    }
}
