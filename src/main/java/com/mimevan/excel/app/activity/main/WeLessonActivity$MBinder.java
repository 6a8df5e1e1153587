/*
 * Attaches and detaches the view references of a WeLessonActivity. bind looks up each layout id
 * through the supplied BindManager.Finder and stores the result, cast to Element, in the matching
 * field. unBind sets the same fields back to null. The fields are package-private, and this binder
 * reaches them from the same package. The activity must not use any of them before bind has run,
 * and after unBind each one is null again.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * T is bounded by WeLessonActivity, so the binder also accepts subclasses. Every field it fills
 * must be declared on WeLessonActivity itself.
 */
public class WeLessonActivity$MBinder<T extends WeLessonActivity> implements BindManager.Binder<T> {
    /**
     * Each lookup is keyed by an R.id constant and goes through finder with the same appContext
     * and source. The cast assumes the finder returns an Element for every id. A failed cast
     * throws ClassCastException, and the fields after it are left unset.
     */
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T weLessonActivity) {
        weLessonActivity.rl_main = (Element)finder.find(appContext,source,R.id.rl_main);
        weLessonActivity.tabBarMain = (Element)finder.find(appContext,source,R.id.tab_bar_main);
        weLessonActivity.iv_back = (Element)finder.find(appContext,source,R.id.iv_back);
        weLessonActivity.llVip = (Element)finder.find(appContext,source,R.id.ll_vip);
        weLessonActivity.llDownloadFile = (Element)finder.find(appContext,source,R.id.ll_download_file);
        weLessonActivity.rlLessonFooter = (Element)finder.find(appContext,source,R.id.rl_lesson_footer);
        weLessonActivity.btn_unlock = (Element)finder.find(appContext,source,R.id.btn_unlock);
        weLessonActivity.btn_hasunlock = (Element)finder.find(appContext,source,R.id.btn_hasunlock);
        weLessonActivity.btn_download = (Element)finder.find(appContext,source,R.id.btn_download);
        weLessonActivity.ll_service = (Element)finder.find(appContext,source,R.id.ll_service);
        weLessonActivity.ll_collect = (Element)finder.find(appContext,source,R.id.ll_collect);
        weLessonActivity.iv_lesson_detail_collect = (Element)finder.find(appContext,source,R.id.iv_lesson_detail_collect);
        weLessonActivity.ll_share = (Element)finder.find(appContext,source,R.id.ll_share);
        weLessonActivity.iv_download_lesson_file = (Element)finder.find(appContext,source,R.id.iv_download_lesson_file);
        weLessonActivity.iv_share_free = (Element)finder.find(appContext,source,R.id.iv_share_free);
    }

    /**
     * Mirrors bind field for field. A field added to bind should be cleared here too, so the
     * activity keeps no view reference after unbinding.
     */
    public void unBind(T weLessonActivity) {
        weLessonActivity.rl_main = null;
        weLessonActivity.tabBarMain = null;
        weLessonActivity.iv_back = null;
        weLessonActivity.llVip = null;
        weLessonActivity.llDownloadFile = null;
        weLessonActivity.rlLessonFooter = null;
        weLessonActivity.btn_unlock = null;
        weLessonActivity.btn_hasunlock = null;
        weLessonActivity.btn_download = null;
        weLessonActivity.ll_service = null;
        weLessonActivity.ll_collect = null;
        weLessonActivity.iv_lesson_detail_collect = null;
        weLessonActivity.ll_share = null;
        weLessonActivity.iv_download_lesson_file = null;
        weLessonActivity.iv_share_free = null;
    }
}
