/*
 * Binds HomeRecommendView's list, title text and all-lessons link from view ids through the finder
 * and clears them on unbind. HomeRecommendView's constructors call initArrts right after super,
 * and initArrts uses titleText and llAllLesson, so these fields must already be bound by then.
 */
package com.mimevan.excel.app.view.ui;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class HomeRecommendView$MBinder<T extends HomeRecommendView> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target)
    {
        target.rvRecommends = (Element)finder.find(appContext, source, R.id.rv_recommends);
        target.titleText = (Element)finder.find(appContext, source, R.id.title_text);
        target.llAllLesson = (Element)finder.find(appContext, source, R.id.ll_all_lesson);
    }
    
    public void unBind(T target) {
        target.rvRecommends = null;
        target.titleText = null;
        target.llAllLesson = null;
    }

    public void unBind(Object target) {
        unBind((T) target);
    }
}
