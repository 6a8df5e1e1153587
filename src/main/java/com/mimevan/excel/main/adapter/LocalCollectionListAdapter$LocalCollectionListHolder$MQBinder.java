package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Assigns each holder field the view whose id matches its annotation. The ids here and in the
 * holder must stay in step.
 */
public class LocalCollectionListAdapter$LocalCollectionListHolder$MQBinder<T extends LocalCollectionListAdapter.LocalCollectionListHolder>
implements MQBinderManager.MQBinder<T>{
public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object viewId, T target) {
target.tvTitle = (ProElement)source.findView($,viewId,R.id.tv_title);
target.tvDescription = (ProElement)source.findView($,viewId,R.id.tv_description);
target.rlItem = (ProElement)source.findView($,viewId,R.id.rl_item);
target.ivPic = (ProElement)source.findView($,viewId,R.id.iv_pic);
target.tvType = (ProElement)source.findView($,viewId,R.id.tv_type);
}

/**
 * Nulls every field so an unbound holder no longer refers to the row's views.
 */
public void unBind(T target) {
target.tvTitle = null;
target.tvDescription = null;
target.rlItem = null;
target.ivPic = null;
target.tvType = null;
}
}
