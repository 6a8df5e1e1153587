/*
 * Assigns VTextFragment's single web-view field from its view id through the finder in bind, and
 * sets it back to null in unBind.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class VTextFragment$MBinder<T extends com.mimevan.excel.app.fragment.main.VTextFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
        target.wv_lesson_detail_content = ((Element) finder.find(appContext, source, R.id.wv_lesson_detail_content));

    }

    public void unBind(T target) {
        target.wv_lesson_detail_content = null;

    }

}
