/*
 * Looks up the empty-state text and the main list view by id and stores them as Element on a
 * LocalCollectionActivity; unBind nulls both.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class LocalCollectionActivity$MBinder<T extends LocalCollectionActivity> implements BindManager.Binder<T> {

    @Override
    @SuppressWarnings("all")
    public void bind(AppContext $, BindManager.Finder source, Object activity, T t) {
        T object = t;

        object.tvEmpty = (Element) source.find($, activity, R.id.tv_empty);
        object.rvMain = (Element) source.find($, activity, R.id.rv_main);
    }

    /**
     * Must clear exactly the fields that bind sets.
     */
    public void unBind(T t) {
        t.tvEmpty=null;
        t.rvMain=null;
    }
}
