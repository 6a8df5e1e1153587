package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Fills CreatorViewHolder fields by id lookup. It assigns the fields directly, so they must stay
 * package-visible.
 */
public class CreatorAdapter$CreatorViewHolder$MQBinder<T extends CreatorAdapter.CreatorViewHolder> implements MQBinderManager.MQBinder<T> {
        @Override
        public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rf,  T holder) {
        holder.ll_creator_main = (ProElement) source.findView($, rf, R.id.ll_creator_main);
        holder.ll_action_main = (ProElement) source.findView($, rf, R.id.ll_action_main);
        holder.iv_pic = (ProElement) source.findView($, rf, R.id.iv_pic);
        holder.tv_content = (ProElement) source.findView($, rf, R.id.tv_content);

        holder.iv_avatar = (ProElement) source.findView($, rf, R.id.iv_avatar);
        holder.tv_nickname = (ProElement) source.findView($, rf, R.id.tv_nickname);
        holder.tv_click = (ProElement) source.findView($, rf, R.id.tv_click);
        holder.iv_angle = (ProElement) source.findView($, rf, R.id.iv_angle);
    }

        @Override
        public void unBind( T holder) {
        holder.ll_creator_main = null;
        holder.ll_action_main = null;
        holder.iv_pic = null;
        holder.tv_content = null;
        holder.iv_avatar = null;
        holder.tv_nickname = null;
        holder.tv_click = null;
        holder.iv_angle = null;
    }
}
