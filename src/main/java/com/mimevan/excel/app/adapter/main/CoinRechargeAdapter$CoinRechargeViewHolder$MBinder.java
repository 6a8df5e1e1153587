package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Binds the four recharge-row fields by view id. unBind nulls the same four, so the holder keeps
 * no view references.
 */
public class CoinRechargeAdapter$CoinRechargeViewHolder$MBinder<T extends CoinRechargeAdapter.CoinRechargeViewHolder>
implements BindManager.Binder<T> {

	public CoinRechargeAdapter$CoinRechargeViewHolder$MBinder() {
	}

	public void unBind(T t) {
		t.ivImage = null;
		t.tvCoin = null;
		t.tvTitle = null;
		t.rlAction = null;
	}

	@Override
	public void bind(AppContext max, BindManager.Finder recyclerViewHolder, Object target, T obj) {
		obj.ivImage = (Element)recyclerViewHolder.find(max,target,R.id.iv_image);
		obj.tvCoin = (Element)recyclerViewHolder.find(max,target,R.id.tv_coin);
		obj.tvTitle = (Element)recyclerViewHolder.find(max,target,R.id.tv_title);
		obj.rlAction = (Element)recyclerViewHolder.find(max,target,R.id.rl_action);
	}
}
