/*
 * Fills the seven annotated child-view fields of a HomeContentView by id, casting each to
 * ProElement, and clears them all in unBind. The ids match the fields' @MQBindElement annotations,
 * so a field added there needs a matching line in both methods here.
 */
package com.mimevan.excel.main.view;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeContentView$MQBinder<T extends HomeContentView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object viewCache, T target) {
        target.hrv_welesson = (ProElement) source.findView($, viewCache, R.id.hrv_welesson);
        target.hrvLesson = (ProElement) source.findView($, viewCache, R.id.hrv_lesson);
        target.hrv_lesson_2 = (ProElement) source.findView($, viewCache, R.id.hrv_lesson_2);
        target.hrv_lesson_3 = (ProElement) source.findView($, viewCache, R.id.hrv_lesson_3);
        target.hrvFile = (ProElement) source.findView($, viewCache, R.id.hrv_file);
        target.rvEntrance = (ProElement) source.findView($, viewCache, R.id.rv_entrance);
        target.ra_1 = (ProElement) source.findView($, viewCache, R.id.ra_1);
    }

    @Override
    public void unBind(T target) {
        // After this every field is null, so reload must not run until bind has run again.
        target.hrv_welesson = null;
        target.hrvLesson = null;
        target.hrv_lesson_2 = null;
        target.hrv_lesson_3 = null;
        target.hrvFile = null;
        target.rvEntrance = null;
        target.ra_1 = null;
    }

}
