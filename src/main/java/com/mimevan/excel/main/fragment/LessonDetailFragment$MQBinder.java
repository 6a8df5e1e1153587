/*
 * Fills the view fields of a LessonDetailFragment from its layout and clears them again. bind
 * looks up each view by id through the binder source and casts it to ProElement. unBind sets the
 * same thirteen fields back to null, and the fragment's null checks on tvTitle, svMain and
 * rl_image rely on that to skip work when no views are bound.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonDetailFragment$MQBinder<T extends LessonDetailFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object activity, T fragment) {
        // Each cast is checked only at run time, so the view found for every id must be a
        // ProElement. The fields are package-private, so this binder must stay in the fragment's
        // package to assign them.
        fragment.svMain = (ProElement) (source.findView($, activity, R.id.sv_main));
        fragment.llRecommends = (ProElement)(source.findView($, activity, R.id.ll_recommends));
        fragment.rvRecommends = (ProElement)(source.findView($, activity, R.id.rv_recommends));
        fragment.tvTitle = (ProElement)(source.findView($, activity, R.id.tv_lesson_detail_title));
        fragment.tvCount = (ProElement)(source.findView($, activity, R.id.tv_lesson_detail_count));
        fragment.tvClick = (ProElement) (source.findView($, activity, R.id.tv_lesson_detail_click));
        fragment.ivCollect = (ProElement) (source.findView($, activity, R.id.iv_lesson_detail_collect));
        fragment.ivShare = (ProElement) (source.findView($, activity, R.id.iv_lesson_detail_share));
        fragment.vip_image = (ProElement) (source.findView($, activity, R.id.vip_image));
        fragment.tvLessonDetailAuthor = (ProElement) (source.findView($, activity, R.id.tv_lesson_detail_author));
        fragment.iv_image = (ProElement) (source.findView($, activity, R.id.iv_image));
        fragment.rl_image = (ProElement) (source.findView($, activity, R.id.rl_image));
        fragment.wvContent = (ProElement) (source.findView($, activity, R.id.wv_lesson_detail_content));
    }

    /**
     * The parameter named activity is the fragment being unbound.
     */
    @Override
    public void unBind(T activity) {
        activity.svMain = null;
        activity.llRecommends = null;
        activity.rvRecommends = null;
        activity.tvTitle  = null;
        activity.tvCount = null;
        activity.tvClick = null;
        activity.ivCollect = null;
        activity.ivShare = null;
        activity.vip_image = null;
        activity.tvLessonDetailAuthor = null;
        activity.iv_image = null;
        activity.rl_image = null;
        activity.wvContent = null;
    }
}
