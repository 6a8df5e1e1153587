/*
 * Binds the content view and the refresh container of a HomeTabLessonFragment by resource id and
 * sets both to null on unBind. The untyped unBind casts to HomeTabLessonFragment and delegates to
 * the typed one.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class HomeTabLessonFragment$MBinder<T extends HomeTabLessonFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext maxAppOpt, BindManager.Finder process, Object page, T target) {
        target.content = (Element)process.find(maxAppOpt,page, R.id.content);
        target.rl_main = (Element)process.find(maxAppOpt,page, R.id.rl_main);
    }

    public void unBind(T target) {
        target.content = null;
        target.rl_main = null;
    }

    public void unBind(Object target) {
        unBind((T)(HomeTabLessonFragment)target);
    }
}
