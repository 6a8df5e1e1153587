/*
 * Links each ProElement field of a CommissionActivity to the view that has the matching layout id,
 * and detaches them again. bind looks up each view through the binder source $$, passing the
 * manager $ and the root object $$$, and casts each result to ProElement. unBind sets the same
 * sixteen fields to null. This list has to match the @MQBindElement fields in CommissionActivity.
 * A field added there without a line here is never assigned by this class.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CommissionActivity$MQBinder<T extends CommissionActivity> implements MQBinderManager.MQBinder<T> {
	public CommissionActivity$MQBinder() {
	}
	
	/**
	 * Each lookup is keyed only by the R.id constant. A wrong id therefore puts a different view,
	 * or whatever findView returns for a missing id, into that field.
	 */
	@SuppressWarnings("unchecked")
	public void bind(MQManager $, MQBinderManager.MQBinderSource $$, Object $$$, T holder) {
		holder.pic = (ProElement)$$.findView($, $$$,R.id.pic );
		holder.ll_info = (ProElement)$$.findView($, $$$,R.id.ll_info );
		holder.sv_join = (ProElement)$$.findView($, $$$,R.id.sv_join );
		holder.iv_avatar = (ProElement)$$.findView($, $$$,R.id.iv_avatar );
		holder.tv_nickname = (ProElement)$$.findView($, $$$,R.id.tv_nickname );
		holder.tv_agent_time = (ProElement)$$.findView($, $$$,R.id.tv_agent_time );
		holder.tv_balance = (ProElement)$$.findView($, $$$,R.id.tv_balance );
		holder.tv_tixian = (ProElement)$$.findView($, $$$,R.id.tv_tixian );
		holder.tv_leiji = (ProElement)$$.findView($, $$$,R.id.tv_leiji );
		holder.tv_dongjie = (ProElement)$$.findView($, $$$,R.id.tv_dongjie );
		holder.tv_customers = (ProElement)$$.findView($, $$$,R.id.tv_customers );
		holder.ll_commission_customer = (ProElement)$$.findView($, $$$,R.id.ll_commission_customer );
		holder.ll_commission_log = (ProElement)$$.findView($, $$$,R.id.ll_commission_log );
		holder.ll_commission_list = (ProElement)$$.findView($, $$$,R.id.ll_commission_list );
		holder.ll_commission_ercode = (ProElement)$$.findView($, $$$,R.id.ll_commission_ercode );
		holder.ll_commission_link = (ProElement)$$.findView($, $$$,R.id.ll_commission_link );
		
	}
	
	/**
	 * Clears every field that bind assigned, so the holder no longer refers to the views.
	 */
	public void unBind(T holder) {
		holder.pic = null;
		holder.ll_info = null;
		holder.sv_join = null;
		holder.iv_avatar = null;
		holder.tv_nickname = null;
		holder.tv_agent_time = null;
		holder.tv_balance = null;
		holder.tv_tixian = null;
		holder.tv_leiji = null;
		holder.tv_dongjie = null;
		holder.tv_customers = null;
		holder.ll_commission_customer = null;
		holder.ll_commission_log = null;
		holder.ll_commission_list = null;
		holder.ll_commission_ercode = null;
		holder.ll_commission_link = null;
		
	}
}
