package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Assigns each of the nine view fields from the row by the id in its annotation. A new holder
 * field needs a matching line here and in unBind.
 */
public class MyCreatorAdapter$MyCreatorViewHolder$MQBinder<T extends MyCreatorAdapter.MyCreatorViewHolder>
implements MQBinderManager.MQBinder<T>{
public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object viewId, T target) {
target.iv_author_avatar = (ProElement)source.findView($,viewId,R.id.iv_author_avatar);
target.tv_author_nickname = (ProElement)source.findView($,viewId,R.id.tv_author_nickname);
target.tv_create_time = (ProElement)source.findView($,viewId,R.id.tv_create_time);
target.tv_content = (ProElement)source.findView($,viewId,R.id.tv_content);
target.rl_images = (ProElement)source.findView($,viewId,R.id.rl_images);
target.iv_private = (ProElement)source.findView($,viewId,R.id.iv_private);
target.tv_read_count = (ProElement)source.findView($,viewId,R.id.tv_read_count);
target.iv_action = (ProElement)source.findView($,viewId,R.id.iv_action);
target.ll_action = (ProElement)source.findView($,viewId,R.id.ll_action);
}

/**
 * Nulls the view fields only. The holder's image adapter is left as it is, so it survives
 * unbinding.
 */
public void unBind(T target) {
target.iv_author_avatar = null;
target.tv_author_nickname = null;
target.tv_create_time = null;
target.tv_content = null;
target.rl_images = null;
target.iv_private = null;
target.tv_read_count = null;
target.iv_action = null;
target.ll_action = null;
}
}
