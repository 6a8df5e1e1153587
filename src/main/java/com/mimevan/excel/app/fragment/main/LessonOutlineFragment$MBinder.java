/*
 * Binds the outline fragment's session list field to the rv_lesson_session view, and clears it to
 * null in unBind so dataInViews skips all work.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class LessonOutlineFragment$MBinder<T extends LessonOutlineFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder provider, Object source, T target) {
        target.rvSession = provider.find(appContext, source, R.id.rv_lesson_session);
    }

    public void unBind(T target) {
        target.rvSession = null;
    }
}
