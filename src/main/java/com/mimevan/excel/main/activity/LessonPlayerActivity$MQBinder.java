/*
 * Connects the lesson player screen's view fields to their layout views, and later clears them.
 * bind looks up each id through the given source against the target. It casts each result to
 * ProElement and stores it in the matching package-private field of the activity. unBind sets the
 * same sixteen fields back to null. Both methods must match the @MQBindElement fields declared in
 * the activity.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Because the binder is typed on T extends LessonPlayerActivity, it can fill these fields on the
 * activity or on any subclass of it.
 */
public class LessonPlayerActivity$MQBinder<T extends LessonPlayerActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object target, T activity) {
    // Each lookup depends only on its own id, so the order of these lines does not matter; each
    // result is cast to ProElement before it is stored.
    activity.rlGDContainerBox = (ProElement) source.findView(manager, target, R.id.rl_gd_container_box);
    activity.llVip = (ProElement) source.findView(manager, target, R.id.ll_vip);
    activity.llDownloadFile = (ProElement) source.findView(manager, target, R.id.ll_download_file);
    activity.playerMain = (ProElement) source.findView(manager, target, R.id.player_main);
    activity.rlLessonFooter = (ProElement) source.findView(manager, target, R.id.rl_lesson_footer);
    activity.scrollableLayout = (ProElement) source.findView(manager, target, R.id.scrollableLayout);
    activity.tabBarMain = (ProElement) source.findView(manager, target, R.id.tab_bar_main);
    activity.btn_unlock = (ProElement) source.findView(manager, target, R.id.btn_unlock);
    activity.btn_hasunlock = (ProElement) source.findView(manager, target, R.id.btn_hasunlock);
    activity.btn_download = (ProElement) source.findView(manager, target, R.id.btn_download);
    activity.ll_service = (ProElement) source.findView(manager, target, R.id.ll_service);
    activity.ll_collect = (ProElement) source.findView(manager, target, R.id.ll_collect);
    activity.iv_lesson_detail_collect = (ProElement) source.findView(manager, target, R.id.iv_lesson_detail_collect);
    activity.ll_share = (ProElement) source.findView(manager, target, R.id.ll_share);
    activity.iv_download_lesson_file = (ProElement) source.findView(manager, target, R.id.iv_download_lesson_file);
    activity.iv_share_free = (ProElement) source.findView(manager, target, R.id.iv_share_free);
  }

  @Override
  public void unBind(T activity) {
    // Setting every field to null drops the activity's references to its views, so any code that
    // reads these fields after unBind sees null.
    activity.rlGDContainerBox = null;
    activity.llVip = null;
    activity.llDownloadFile = null;
    activity.playerMain = null;
    activity.rlLessonFooter = null;
    activity.scrollableLayout = null;
    activity.tabBarMain = null;
    activity.btn_unlock = null;
    activity.btn_hasunlock = null;
    activity.btn_download = null;
    activity.ll_service = null;
    activity.ll_collect = null;
    activity.iv_lesson_detail_collect = null;
    activity.ll_share = null;
    activity.iv_download_lesson_file = null;
    activity.iv_share_free = null;
  }
}
