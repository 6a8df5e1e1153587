/*
 * Links CommissionErcodeActivity's pic field to the view with id pic through the binder source in
 * bind, and sets it back to null in unBind.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CommissionErcodeActivity$MQBinder<T extends CommissionErcodeActivity> implements MQBinderManager.MQBinder<T> {
	public CommissionErcodeActivity$MQBinder() {
	}
	
	@SuppressWarnings("unchecked")
	public void bind(MQManager $, MQBinderManager.MQBinderSource $$, Object $$$, T holder) {
		holder.pic = (ProElement)$$.findView($, $$$,R.id.pic );
		
	}
	
	public void unBind(T holder) {
		holder.pic = null;
		
	}
}
