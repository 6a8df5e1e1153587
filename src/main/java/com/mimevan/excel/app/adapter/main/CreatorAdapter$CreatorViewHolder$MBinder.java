/*
 * Binds eight views of a creator list row into the holder: the two containers ll_creator_main and
 * ll_action_main, then iv_pic, tv_content, iv_avatar, tv_nickname, tv_click and iv_angle. Each is
 * found by resource id and cast to Element. unBind nulls the same eight fields.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Fills CreatorViewHolder fields by id lookup. It assigns the fields directly, so they must stay
 * package-visible.
 */
public class CreatorAdapter$CreatorViewHolder$MBinder<T extends CreatorAdapter.CreatorViewHolder> implements BindManager.Binder<T> {
        @Override
        public void bind(AppContext $, BindManager.Finder source, Object rf,  T holder) {
        // Lookups go through the row object rf, so every id must be found from it; a view of
        // another type throws ClassCastException.
        holder.ll_creator_main = (Element) source.find($, rf, R.id.ll_creator_main);
        holder.ll_action_main = (Element) source.find($, rf, R.id.ll_action_main);
        holder.iv_pic = (Element) source.find($, rf, R.id.iv_pic);
        holder.tv_content = (Element) source.find($, rf, R.id.tv_content);

        holder.iv_avatar = (Element) source.find($, rf, R.id.iv_avatar);
        holder.tv_nickname = (Element) source.find($, rf, R.id.tv_nickname);
        holder.tv_click = (Element) source.find($, rf, R.id.tv_click);
        holder.iv_angle = (Element) source.find($, rf, R.id.iv_angle);
    }

        /**
         * Clears the same eight fields in the same order as bind.
         */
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
