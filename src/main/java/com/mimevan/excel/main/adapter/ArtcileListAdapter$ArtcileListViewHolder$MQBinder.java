/*
 * Wires view lookups into an ArtcileListViewHolder. bind resolves each layout id through the
 * MQBinderSource against the holder object and casts the result to ProElement, and unBind clears
 * the same fields. The two methods must stay in step, because a field that is bound but never
 * cleared keeps its view referenced after unbinding.
 */
package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArtcileListAdapter$ArtcileListViewHolder$MQBinder<T extends ArtcileListAdapter.ArtcileListViewHolder> implements MQBinderManager.MQBinder<T> {


    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object holder, T target) {
        // Each lookup is cast straight to ProElement, so findView must yield that type. A null
        // lookup leaves its field null, and ArtcileListAdapter null-checks rl_video_play and
        // iv_angle before using them.
        target.llHeader = ((ProElement) (source.findView($, holder, R.id.ll_header)));
        target.ll_all_lesson = ((ProElement) (source.findView($, holder, R.id.ll_all_lesson)));
        target.rl_click_box = ((ProElement) (source.findView($, holder, R.id.rl_click_box)));
        target.rl_pic_box = ((ProElement) (source.findView($, holder, R.id.rl_pic_box)));
        target.tv_title = ((ProElement) (source.findView($, holder, R.id.tv_title)));
        // tv_title and tvTitle are looked up from the same id, so both refer to one title view;
        // the adapter writes the title only through tvTitle.
        target.tvTitle = ((ProElement) (source.findView($, holder, R.id.tv_title)));
        target.tvDescription = ((ProElement) (source.findView($, holder, R.id.tv_description)));

        target.title_text = ((ProElement) (source.findView($, holder, R.id.title_text)));
        target.tvUpdateTime = ((ProElement) (source.findView($, holder, R.id.tv_update_time)));
        target.rlItem = ((ProElement) (source.findView($, holder, R.id.rl_item)));
        target.ivPic = ((ProElement) (source.findView($, holder, R.id.iv_pic)));
        target.tvClick = ((ProElement) (source.findView($, holder, R.id.tv_click)));
        target.tvType = ((ProElement) (source.findView($, holder, R.id.tv_type)));
        target.rl_video_play = ((ProElement) (source.findView($, holder, R.id.rl_video_play)));

        target.iv_angle = ((ProElement) (source.findView($, holder, R.id.iv_angle)));

    }

    @Override
    public void unBind(T target) {

        // Clears exactly the set of fields that bind assigns, so the holder drops every view
        // reference it took.
        target.llHeader = null;
        target.ll_all_lesson = null;
        target.rl_click_box = null;
        target.rl_pic_box = null;
        target.tv_title = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.title_text = null;
        target.tvUpdateTime = null;
        target.rlItem = null;
        target.ivPic = null;
        target.tvClick = null;
        target.tvType = null;
        target.rl_video_play = null;
        target.iv_angle = null;
    }
}
