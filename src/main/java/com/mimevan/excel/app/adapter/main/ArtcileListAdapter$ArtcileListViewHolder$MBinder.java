/*
 * Fills an ArtcileListAdapter.ArtcileListViewHolder's Element fields by resolving each layout id
 * through the BindManager finder, and clears them again in unBind. The adapter's onBind reads
 * these fields, so bind has to run on a holder before it is bound to data. unBind sets all
 * seventeen fields to null, so the holder drops its view references.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * The generic bound lets the same binder fill any subclass of the holder.
 */
public class ArtcileListAdapter$ArtcileListViewHolder$MBinder<T extends ArtcileListAdapter.ArtcileListViewHolder> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext context, BindManager.Finder finder, Object target, T view) {
        view.ll_header = (Element)  finder.find(context,target,R.id.ll_header);
        view.rl_click_box = (Element)  finder.find(context,target,R.id.rl_click_box);
        view.ll_all_lesson = (Element)  finder.find(context,target,R.id.ll_all_lesson);
        view.ll_main = (Element)  finder.find(context,target,R.id.ll_main);
        view.rl_pic_box = (Element)  finder.find(context,target,R.id.rl_pic_box);
        view.tv_title = (Element)  finder.find(context,target,R.id.tv_title);
        // Both tv_title and tvTitle are resolved from R.id.tv_title; the adapter writes the
        // article title through tvTitle.
        view.tvTitle = (Element)  finder.find(context,target,R.id.tv_title);
        view.tvDescription = (Element)  finder.find(context,target,R.id.tv_description);
        view.title_text = (Element)  finder.find(context,target,R.id.title_text);
        view.tvUpdateTime = (Element)  finder.find(context,target,R.id.tv_update_time);
        view.iv_angle = (Element)  finder.find(context,target,R.id.iv_angle);
        view.rlItem = (Element)  finder.find(context,target,R.id.rl_item);
        view.ivPic = (Element)  finder.find(context,target,R.id.iv_pic);
        view.tvClick = (Element)  finder.find(context,target,R.id.tv_click);
        view.tvType = (Element)  finder.find(context,target,R.id.tv_type);
        view.sl_img_click_bg = (Element)  finder.find(context,target,R.id.sl_img_click_bg);
        view.rl_video_play = (Element)  finder.find(context,target,R.id.rl_video_play);
    }

    /**
     * Nulls every field that bind assigned, so the two lists have to stay in step when a view is
     * added.
     */
    public void unBind(T view) {
        view.ll_header = null;
        view.rl_click_box = null;
        view.ll_all_lesson = null;
        view.ll_main = null;
        view.rl_pic_box = null;
        view.tv_title = null;
        view.tvTitle = null;
        view.tvDescription = null;
        view.title_text = null;
        view.tvUpdateTime = null;
        view.iv_angle = null;
        view.rlItem = null;
        view.ivPic = null;
        view.tvClick = null;
        view.tvType = null;
        view.sl_img_click_bg = null;
        view.rl_video_play = null;
    }

    /**
     * Under erasure the cast checks against ArtcileListViewHolder, so an object of any other type
     * throws ClassCastException here.
     */
    public void unBind(Object obj) {
        unBind((T)obj);
    }



}
