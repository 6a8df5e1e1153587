/*
 * Binds the lesson player screen's view handles. bind looks up each view by its resource ID
 * through the supplied finder and stores it, cast to Element, in the matching package-visible
 * field of the activity. unBind clears the same fields back to null. The activity's code reads
 * these fields, so bind must run before any of it uses them, and after unBind each of them is null
 * again.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Generic over LessonPlayerActivity and its subclasses, but it only touches fields declared on
 * LessonPlayerActivity.
 */
public class LessonPlayerActivity$MBinder<T extends LessonPlayerActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object target, T obj) {
        // Each cast needs finder.find to return an Element for that ID; any other object type
        // throws ClassCastException here.
        obj.llVip = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.ll_vip);
        obj.llDownloadFile = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.ll_download_file);
        obj.playerMain = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.player_main);
        obj.rlLessonFooter = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.rl_lesson_footer);
        obj.scrollableLayout = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.scrollableLayout);
        obj.tabBarMain = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.tab_bar_main);
        obj.btn_unlock = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.btn_unlock);
        obj.btn_hasunlock = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.btn_hasunlock);
        obj.btn_download = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.btn_download);
        obj.ll_service = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.ll_service);
        obj.ll_collect = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.ll_collect);
        obj.iv_lesson_detail_collect = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.iv_lesson_detail_collect);
        obj.ll_share = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.ll_share);
        obj.iv_download_lesson_file = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.iv_download_lesson_file);
        obj.iv_share_free = (com.mimevan.excel.app.Element)finder.find(appContext, target, R.id.iv_share_free);
    }

    /**
     * Nulls the same fifteen fields that bind sets, so the activity keeps no references to the
     * wrapped views.
     */
    public void unBind(T obj) {
        obj.llVip = null;
        obj.llDownloadFile = null;
        obj.playerMain = null;
        obj.rlLessonFooter = null;
        obj.scrollableLayout = null;
        obj.tabBarMain = null;
        obj.btn_unlock = null;
        obj.btn_hasunlock = null;
        obj.btn_download = null;
        obj.ll_service = null;
        obj.ll_collect = null;
        obj.iv_lesson_detail_collect = null;
        obj.ll_share = null;
        obj.iv_download_lesson_file = null;
        obj.iv_share_free = null;
    }
}
