package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Binds the six task-row fields by view id, and unBind clears the same six. Field names and ids
 * must stay paired, so a new holder field means editing both methods.
 */
public class CoinTaskAdapter$TaskViewHolder$MBinder<T extends CoinTaskAdapter.TaskViewHolder>
implements BindManager.Binder<T> {

	public CoinTaskAdapter$TaskViewHolder$MBinder() {
	}

	public void unBind(T t) {
		t.ivTaskImage = null;
		t.tvName = null;
		t.tvDetail = null;
		t.tvDescription = null;
		t.btnDo = null;
		t.tvFinish = null;
	}

	@Override
	public void bind(AppContext max, BindManager.Finder recyclerViewHolder, Object target, T obj) {
		obj.ivTaskImage = (Element)recyclerViewHolder.find(max,target,R.id.iv_task_image);
		obj.tvName = (Element)recyclerViewHolder.find(max,target,R.id.tv_name);
		obj.tvDetail = (Element)recyclerViewHolder.find(max,target,R.id.tv_detail);
		obj.tvDescription = (Element)recyclerViewHolder.find(max,target,R.id.tv_description);
		obj.btnDo = (Element)recyclerViewHolder.find(max,target,R.id.btn_do);
		obj.tvFinish = (Element)recyclerViewHolder.find(max,target,R.id.tv_finish);
	}
}
