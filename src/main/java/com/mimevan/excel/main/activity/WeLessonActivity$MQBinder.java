/*
 * Binds fifteen view references from the layout into the fields of a WeLessonActivity, and later
 * clears them. bind looks up each layout id through the supplied MQBinderSource, passing along the
 * MQManager and the host object. It casts each result to ProElement and stores it in the matching
 * target field. unBind sets the same fields to null. Both methods mirror the @MQBindElement fields
 * of WeLessonActivity, so adding or renaming a bound field there needs the same change in both
 * methods here.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class WeLessonActivity$MQBinder<T extends WeLessonActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        // Each lookup result is cast to ProElement, so a view of another element type fails right
        // here with a ClassCastException instead of later in the activity.
        target.rl_main = (ProElement) source.findView($, object, R.id.rl_main);
        target.tabBarMain = (ProElement) source.findView($, object, R.id.tab_bar_main);
        target.iv_back = (ProElement) source.findView($, object, R.id.iv_back);
        target.llVip = (ProElement) source.findView($, object, R.id.ll_vip);
        target.llDownloadFile = (ProElement) source.findView($, object, R.id.ll_download_file);
        target.rlLessonFooter = (ProElement) source.findView($, object, R.id.rl_lesson_footer);
        target.btn_unlock = (ProElement) source.findView($, object, R.id.btn_unlock);
        target.btn_hasunlock = (ProElement) source.findView($, object, R.id.btn_hasunlock);
        target.btn_download = (ProElement) source.findView($, object, R.id.btn_download);
        target.ll_service = (ProElement) source.findView($, object, R.id.ll_service);
        target.ll_collect = (ProElement) source.findView($, object, R.id.ll_collect);
        target.iv_lesson_detail_collect = (ProElement) source.findView($, object, R.id.iv_lesson_detail_collect);
        target.ll_share = (ProElement) source.findView($, object, R.id.ll_share);
        target.iv_download_lesson_file = (ProElement) source.findView($, object, R.id.iv_download_lesson_file);
        target.iv_share_free = (ProElement) source.findView($, object, R.id.iv_share_free);
    }

    @Override
    public void unBind(T target) {

        // After this runs, any code that checks these fields for null, such as the unlock event
        // listener, sees no view and skips its work.
        target.rl_main = null;
        target.tabBarMain = null;
        target.iv_back = null;
        target.llVip = null;
        target.llDownloadFile = null;
        target.rlLessonFooter = null;
        target.btn_unlock = null;
        target.btn_hasunlock = null;
        target.btn_download = null;
        target.ll_service = null;
        target.ll_collect = null;
        target.iv_lesson_detail_collect = null;
        target.ll_share = null;
        target.iv_download_lesson_file = null;
        target.iv_share_free = null;
    }
}
