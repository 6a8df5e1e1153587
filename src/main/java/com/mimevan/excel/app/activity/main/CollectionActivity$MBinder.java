/*
 * Looks up the collection screen's refresh container, empty-state text and list view by resource
 * ID under the given target and stores them on the activity's fields; unBind sets the same three
 * fields back to null.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CollectionActivity$MBinder<T extends CollectionActivity> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object target, T source) {
        source.rlMain = (Element) finder.find(appContext, target, R.id.rl_main);
        source.tvEmpty = (Element) finder.find(appContext, target, R.id.tv_empty);
        source.rvMain = (Element) finder.find(appContext, target, R.id.rv_main);

    }

    public void unBind(T target) {
        target.rlMain = null;
        target.tvEmpty = null;
        target.rvMain = null;

    }
}
