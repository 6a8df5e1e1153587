package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class UploadImageAdapter$ImagesViewHolder$MQBinder<T extends UploadImageAdapter.ImagesViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object parent, T viewHolder) {
        viewHolder.rl_image_add = (ProElement) source.findView($, parent, R.id.rl_image_add);
        viewHolder.rl_image = (ProElement) source.findView($, parent, R.id.rl_image);
        viewHolder.iv_pic = (ProElement) source.findView($, parent, R.id.iv_pic);
        viewHolder.iv_angle = (ProElement) source.findView($, parent, R.id.iv_angle);
        viewHolder.iv_delete = (ProElement) source.findView($, parent, R.id.iv_delete);
    }

    @Override
    public void unBind(T viewHolder) {
        viewHolder.rl_image_add = null;
        viewHolder.rl_image = null;
        viewHolder.iv_pic = null;
        viewHolder.iv_angle = null;
        viewHolder.iv_delete = null;
    }
}
