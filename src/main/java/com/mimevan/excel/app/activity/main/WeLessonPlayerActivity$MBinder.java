/*
 * Binds the player activity's five view fields: bind looks each one up by its layout id through
 * the finder and casts it to Element, and unBind sets the same fields back to null. The untyped
 * unBind only casts and delegates, so both paths clear identical fields.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class WeLessonPlayerActivity$MBinder<T extends WeLessonPlayerActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object obj, T t) {
        t.ll_mulu = (Element) finder.find(appContext, obj, R.id.ll_mulu);
        t.rl_main = (Element) finder.find(appContext, obj, R.id.rl_main);
        t.tab_bar_main = (Element) finder.find(appContext, obj, R.id.tab_bar_main);
        t.iv_back = (Element) finder.find(appContext, obj, R.id.iv_back);
        t.tv_title = (Element) finder.find(appContext, obj, R.id.tv_title);
    }

    public void unBind(T t) {
        t.ll_mulu = null;
        t.rl_main = null;
        t.tab_bar_main = null;
        t.iv_back = null;
        t.tv_title = null;
    }

    public void unBind(Object obj) {
        // cast to T so the typed overload is called
        unBind((T) (WeLessonPlayerActivity) obj);
    }
}
