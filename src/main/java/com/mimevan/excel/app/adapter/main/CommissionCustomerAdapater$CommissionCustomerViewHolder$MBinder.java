package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Binds the five commission-row fields by view id, and unBind nulls the same five. Adding a holder
 * field means editing both methods.
 */
public class CommissionCustomerAdapater$CommissionCustomerViewHolder$MBinder<T extends CommissionCustomerAdapater.CommissionCustomerViewHolder>
implements BindManager.Binder<T> {

	public CommissionCustomerAdapater$CommissionCustomerViewHolder$MBinder() {
	}

	public void unBind(T t) {
		t.iv_avatar = null;
		t.tv_nickname = null;
		t.tv_time = null;
		t.tv_fee = null;
		t.tv_count = null;
	}

	@Override
	public void bind(AppContext max, BindManager.Finder recyclerViewHolder, Object target, T obj) {
		obj.iv_avatar = (Element)recyclerViewHolder.find(max,target,R.id.iv_avatar);
		obj.tv_nickname = (Element)recyclerViewHolder.find(max,target,R.id.tv_nickname);
		obj.tv_time = (Element)recyclerViewHolder.find(max,target,R.id.tv_time);
		obj.tv_fee = (Element)recyclerViewHolder.find(max,target,R.id.tv_fee);
		obj.tv_count = (Element)recyclerViewHolder.find(max,target,R.id.tv_count);
	}
}
