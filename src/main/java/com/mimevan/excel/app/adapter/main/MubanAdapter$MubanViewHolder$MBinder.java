/*
 * Fills the image, title and action views of one MubanViewHolder row from their ids as Element,
 * and unBind clears the same three fields.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class MubanAdapter$MubanViewHolder$MBinder<T extends MubanAdapter.MubanViewHolder>
implements BindManager.Binder<T>{
public void bind(AppContext $, BindManager.Finder source, Object viewId, T target) {
target.iv_image = (Element)source.find($,viewId,R.id.iv_image);
target.tv_title = (Element)source.find($,viewId,R.id.tv_title);
target.ll_action = (Element)source.find($,viewId,R.id.ll_action);
}

/**
 * Mirrors bind field for field.
 */
public void unBind(T target) {
target.iv_image = null;
target.tv_title = null;
target.ll_action = null;
}
}
