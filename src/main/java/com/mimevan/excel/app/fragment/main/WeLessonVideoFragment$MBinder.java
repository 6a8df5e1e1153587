/*
 * Binds WeLessonVideoFragment's playerMain: bind finds the R.id.player_main view through the
 * finder and casts it to Element, and unBind sets it to null.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class WeLessonVideoFragment$MBinder<T extends WeLessonVideoFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
        target.playerMain = (Element) finder.find(appContext, source, R.id.player_main);
    }

    public void unBind(T target) {
        target.playerMain = null;
    }
}
