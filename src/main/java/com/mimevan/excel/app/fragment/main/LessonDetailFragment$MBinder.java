/*
 * Looks up each view field of LessonDetailFragment by layout id through the given finder in bind,
 * and sets the same fields back to null in unBind. The fragment's dataInViews tests tvTitle, and
 * getScrollableView tests svMain, for null. As a result, the fragment fills views only after bind
 * has run, and after unBind it falls back to its own scroll view.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class LessonDetailFragment$MBinder<T extends LessonDetailFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder provider, Object source, T target) {
        target.svMain = provider.find(appContext, source, R.id.sv_main);
        target.llRecommends = provider.find(appContext, source, R.id.ll_recommends);
        target.rvRecommends = provider.find(appContext, source, R.id.rv_recommends);

        // The lesson header fields map to ids named tv_lesson_detail_* and iv_lesson_detail_*,
        // which differ from the field names, so keep the pairs in step when renaming.
        target.tvTitle = provider.find(appContext, source, R.id.tv_lesson_detail_title);
        target.tvCount = provider.find(appContext, source, R.id.tv_lesson_detail_count);
        target.tvClick = provider.find(appContext, source, R.id.tv_lesson_detail_click);
        target.ivCollect = provider.find(appContext, source, R.id.iv_lesson_detail_collect);
        target.ivShare = provider.find(appContext, source, R.id.iv_lesson_detail_share);
        target.vip_image = provider.find(appContext, source, R.id.vip_image);
        target.tvLessonDetailAuthor = provider.find(appContext, source, R.id.tv_lesson_detail_author);
        target.iv_image = provider.find(appContext, source, R.id.iv_image);
        target.rl_image = provider.find(appContext, source, R.id.rl_image);
        target.wvContent = provider.find(appContext, source, R.id.wv_lesson_detail_content);
    }

    /**
     * Every field assigned in bind is cleared here; a field added to one method must also be added
     * to the other.
     */
    public void unBind(T target) {
        target.svMain = null;
        target.llRecommends = null;
        target.rvRecommends = null;

        target.tvTitle = null;
        target.tvCount = null;
        target.tvClick = null;
        target.ivCollect = null;
        target.ivShare = null;
        target.vip_image = null;
        target.tvLessonDetailAuthor = null;
        target.iv_image = null;
        target.rl_image = null;
        target.wvContent = null;
    }
}
