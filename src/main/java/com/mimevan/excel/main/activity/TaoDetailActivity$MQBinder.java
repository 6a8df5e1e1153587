/*
 * Copies the nine product-detail views into a TaoDetailActivity's fields by resource id, and nulls
 * them on unBind. Lookups go through $$.findView and are cast to ProElement. Unlike the other
 * screens, the field names are camelCase forms of the ids, for example rl_taobao_loading becomes
 * rlTaobaoLoading.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TaoDetailActivity$MQBinder<T extends TaoDetailActivity> implements MQBinderManager.MQBinder<T> {

	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource $$, Object view, T _this) {
		// onInit immediately sets this overlay's visibility and click handler, so it must be bound
		// before onInit runs.
		_this.rlTaobaoLoading = (ProElement) $$.findView($, view, R.id.rl_taobao_loading);
		_this.ivImage = (ProElement) $$.findView($, view, R.id.iv_image);
		_this.tvClick = (ProElement) $$.findView($, view, R.id.tv_click);
		_this.tvTitile = (ProElement) $$.findView($, view, R.id.tv_titile);
		_this.tvPrice = (ProElement) $$.findView($, view, R.id.tv_price);
		_this.rlBuy = (ProElement) $$.findView($, view, R.id.rl_buy);
		_this.wvTaoDetail = (ProElement) $$.findView($, view, R.id.wv_tao_detail);
		_this.tvOldPrice = (ProElement) $$.findView($, view, R.id.tv_old_price);
		_this.tvQuan = (ProElement) $$.findView($, view, R.id.tv_quan);
	}

	@Override
	public void unBind(T _this) {
		// Clearing all nine fields matches the nine assignments in bind one for one.
		_this.rlTaobaoLoading = null;
		_this.ivImage = null;
		_this.tvClick = null;
		_this.tvTitile = null;
		_this.tvPrice = null;
		_this.rlBuy = null;
		_this.wvTaoDetail = null;
		_this.tvOldPrice = null;
		_this.tvQuan = null;
	}

}
