/*
 * Links CommissionCustomerActivity's single tab_bar_main field to its layout view through the
 * binder source in bind, and clears it to null in unBind. It must stay in step with that
 * activity's @MQBindElement fields.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CommissionCustomerActivity$MQBinder<T extends CommissionCustomerActivity> implements MQBinderManager.MQBinder<T> {
	public CommissionCustomerActivity$MQBinder() {
	}
	
	@SuppressWarnings("unchecked")
	public void bind(MQManager $, MQBinderManager.MQBinderSource $$, Object $$$, T holder) {
		holder.tab_bar_main = (ProElement)$$.findView($, $$$,R.id.tab_bar_main );
		
	}
	
	public void unBind(T holder) {
		holder.tab_bar_main = null;
		
	}
}
