/*
 * Binds WeLessonTextFragment's wv_welesson_text: bind finds the R.id.wv_welesson_text view through
 * the finder and casts it to Element, and unBind sets the field back to null.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class WeLessonTextFragment$MBinder<T extends WeLessonTextFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
        target.wv_welesson_text = (Element) finder.find(appContext, source, R.id.wv_welesson_text);
    }

    public void unBind(T target) {
        target.wv_welesson_text = null;
    }
}
