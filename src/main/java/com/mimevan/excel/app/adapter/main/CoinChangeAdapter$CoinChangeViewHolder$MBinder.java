/*
 * Copies view lookups into a CoinChangeAdapter.CoinChangeViewHolder. bind asks the given Finder
 * for each of five layout ids, casts each result to Element and stores it in the matching holder
 * field. unBind sets those same five fields back to null, so the holder no longer refers to its
 * views.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CoinChangeAdapter$CoinChangeViewHolder$MBinder<T extends CoinChangeAdapter.CoinChangeViewHolder>
implements BindManager.Binder<T> {

	public CoinChangeAdapter$CoinChangeViewHolder$MBinder() {
	}

	public void unBind(T t) {
		t.btnChange = null;
		t.ivChangeImage = null;
		t.tvName = null;
		t.tvDetail = null;
		t.tvDescription = null;
	}

	@Override
	public void bind(AppContext max, BindManager.Finder recyclerViewHolder, Object target, T obj) {
		obj.btnChange = (Element)recyclerViewHolder.find(max,target,R.id.btn_change);
		obj.ivChangeImage = (Element)recyclerViewHolder.find(max,target,R.id.iv_change_image);
		obj.tvName = (Element)recyclerViewHolder.find(max,target,R.id.tv_name);
		obj.tvDetail = (Element)recyclerViewHolder.find(max,target,R.id.tv_detail);
		obj.tvDescription = (Element)recyclerViewHolder.find(max,target,R.id.tv_description);
	}
}
