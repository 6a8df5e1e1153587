/*
 * Binds the title, description, item container, picture and type views of a
 * LocalCollectionListHolder row, each found by its id and cast to Element; unBind resets all five.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class LocalCollectionListAdapter$LocalCollectionListHolder$MBinder<T extends LocalCollectionListAdapter.LocalCollectionListHolder>
implements BindManager.Binder<T>{
public void bind(AppContext $, BindManager.Finder source, Object viewId, T target) {
target.tvTitle = (Element)source.find($,viewId,R.id.tv_title);
target.tvDescription = (Element)source.find($,viewId,R.id.tv_description);
target.rlItem = (Element)source.find($,viewId,R.id.rl_item);
target.ivPic = (Element)source.find($,viewId,R.id.iv_pic);
target.tvType = (Element)source.find($,viewId,R.id.tv_type);
}

/**
 * Every field that bind sets is nulled here, so any use before the next bind sees null.
 */
public void unBind(T target) {
target.tvTitle = null;
target.tvDescription = null;
target.rlItem = null;
target.ivPic = null;
target.tvType = null;
}
}
