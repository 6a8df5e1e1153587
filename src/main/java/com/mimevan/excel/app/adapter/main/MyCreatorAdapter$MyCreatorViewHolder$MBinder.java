/*
 * Binds the nine views of a MyCreatorViewHolder row, from the author avatar and nickname down to
 * the read count and action views, by looking each up by id and casting it to Element; unBind
 * nulls all nine.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class MyCreatorAdapter$MyCreatorViewHolder$MBinder<T extends MyCreatorAdapter.MyCreatorViewHolder>
implements BindManager.Binder<T>{
public void bind(AppContext $, BindManager.Finder source, Object viewId, T target) {
target.iv_author_avatar = (Element)source.find($,viewId,R.id.iv_author_avatar);
target.tv_author_nickname = (Element)source.find($,viewId,R.id.tv_author_nickname);
target.tv_create_time = (Element)source.find($,viewId,R.id.tv_create_time);
target.tv_content = (Element)source.find($,viewId,R.id.tv_content);
target.rl_images = (Element)source.find($,viewId,R.id.rl_images);
target.iv_private = (Element)source.find($,viewId,R.id.iv_private);
target.tv_read_count = (Element)source.find($,viewId,R.id.tv_read_count);
target.iv_action = (Element)source.find($,viewId,R.id.iv_action);
target.ll_action = (Element)source.find($,viewId,R.id.ll_action);
}

/**
 * Clears the same nine fields as bind; a field left out here would still point at the old row view
 * after unbinding.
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
