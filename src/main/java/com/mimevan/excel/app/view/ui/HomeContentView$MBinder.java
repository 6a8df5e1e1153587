/*
 * Fills HomeContentView's four course sections, its file section and its article section from view
 * ids through the finder, and clears them on unbind. The fields are typed as Element, but
 * HomeContentView turns them into HomeRecommendView or HomeRecommendArticleView with toView, so
 * the layout ids must refer to those view types.
 */
package com.mimevan.excel.app.view.ui;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class HomeContentView$MBinder<T extends HomeContentView> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target)
    {
        target.hrv_welesson = (Element)finder.find(appContext, source, R.id.hrv_welesson);
        target.hrvLesson = (Element)finder.find(appContext, source, R.id.hrv_lesson);
        target.hrv_lesson_2 = (Element)finder.find(appContext, source, R.id.hrv_lesson_2);
        target.hrv_lesson_3 = (Element)finder.find(appContext, source, R.id.hrv_lesson_3);
        target.hrvFile = (Element)finder.find(appContext, source, R.id.hrv_file);
        target.ra_1 = (Element)finder.find(appContext, source, R.id.ra_1);
    }

    public void unBind(T target)
    {
        target.hrv_welesson = null;
        target.hrvLesson = null;
        target.hrv_lesson_2 = null;
        target.hrv_lesson_3 = null;
        target.hrvFile = null;
        target.ra_1 = null;
    }

    public void unBind(Object target)
    {
        unBind((T)target);
    }
}
