/*
 * Binds the nine views of one article list row to its view holder. Each view is looked up by
 * resource id within the holder object and cast to Element. Field names are camel-case forms of
 * the ids, so renaming either side needs the matching line here changed.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ArtcileListBigAdapter$ArtcileListBigViewHolder$MBinder<T extends ArtcileListBigAdapter.ArtcileListBigViewHolder> implements BindManager.Binder<T> {


    @Override
    public void bind(AppContext $, BindManager.Finder source, Object holder, T target) {
        // The outer parentheses only wrap the cast; a view of any other type throws
        // ClassCastException at bind time.
        target.tvFree = ((Element) (source.find($, holder, R.id.tv_free)));
        target.rlItem = ((Element) (source.find($, holder, R.id.rl_item)));
        target.ivClick = ((Element) (source.find($, holder, R.id.iv_click)));
        target.tvTitle = ((Element) (source.find($, holder, R.id.tv_title)));
        target.tvDescription = ((Element) (source.find($, holder, R.id.tv_description)));
        target.tvUpdateTime = ((Element) (source.find($, holder, R.id.tv_update_time)));
        target.ivPic = ((Element) (source.find($, holder, R.id.iv_pic)));
        target.tvClick = ((Element) (source.find($, holder, R.id.tv_click)));
        // tvAuthorNickname is the last field; a new view needs a line here and a matching null in
        // unBind.
        target.tvAuthorNickname = ((Element) (source.find($, holder, R.id.tv_author_nickname)));

    }

    /**
     * Nulls every field assigned in bind, so the holder keeps no references to views after
     * unbinding.
     */
    public void unBind(T target) {

        target.tvFree = null;
        target.rlItem = null;
        target.ivClick = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.tvUpdateTime = null;
        target.ivPic = null;
        target.tvClick = null;
        target.tvAuthorNickname = null;
    }
}
