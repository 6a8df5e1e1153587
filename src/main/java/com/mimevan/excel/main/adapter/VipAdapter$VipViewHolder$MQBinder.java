/*
 * Looks up each of the six VIP row elements by its layout id under the parent view and stores it
 * in the matching holder field, and unBind sets all six back to null. The field names only partly
 * follow the ids: ivChangeImage is iv_change_image, tvName is tv_name and tvDetail is tv_detail.
 */
package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class VipAdapter$VipViewHolder$MQBinder<T extends VipAdapter.VipViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object parent, T viewHolder) {
        viewHolder.ivChangeImage = (ProElement) source.findView($, parent, R.id.iv_change_image);
        viewHolder.iv_check = (ProElement) source.findView($, parent, R.id.iv_check);
        viewHolder.tvName = (ProElement) source.findView($, parent, R.id.tv_name);
        viewHolder.tvDetail = (ProElement) source.findView($, parent, R.id.tv_detail);
        viewHolder.tv_price = (ProElement) source.findView($, parent, R.id.tv_price);
        viewHolder.tv_old_price = (ProElement) source.findView($, parent, R.id.tv_old_price);
    }

    @Override
    public void unBind(T viewHolder) {
        viewHolder.ivChangeImage = null;
        viewHolder.iv_check = null;
        viewHolder.tvName = null;
        viewHolder.tvDetail = null;
        viewHolder.tv_price = null;
        viewHolder.tv_old_price = null;
    }
}
