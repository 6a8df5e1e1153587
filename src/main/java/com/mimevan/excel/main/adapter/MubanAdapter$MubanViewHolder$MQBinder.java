package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds the holder's three fields by the ids in their annotations.
 */
public class MubanAdapter$MubanViewHolder$MQBinder<T extends MubanAdapter.MubanViewHolder>
implements MQBinderManager.MQBinder<T>{
public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object viewId, T target) {
target.iv_image = (ProElement)source.findView($,viewId,R.id.iv_image);
target.tv_title = (ProElement)source.findView($,viewId,R.id.tv_title);
target.ll_action = (ProElement)source.findView($,viewId,R.id.ll_action);
}

/**
 * Clears the three fields so the holder lets go of the row's views.
 */
public void unBind(T target) {
target.iv_image = null;
target.tv_title = null;
target.ll_action = null;
}
}
