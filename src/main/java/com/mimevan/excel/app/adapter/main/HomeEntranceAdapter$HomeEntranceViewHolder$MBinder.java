/*
 * Binds the views with ids ll_action, iv_action and tv_action to the holder's camel-case fields
 * and nulls them on unBind.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class HomeEntranceAdapter$HomeEntranceViewHolder$MBinder<T extends HomeEntranceAdapter.HomeEntranceViewHolder> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext $, BindManager.Finder binderSource, Object target, T viewHolder) {
        // Each find result is cast to Element; target is the object passed to find along with each
        // id.
        viewHolder.llAction = (Element) binderSource.find($, target, R.id.ll_action);
        viewHolder.ivAction = (Element) binderSource.find($, target, R.id.iv_action);
        viewHolder.tvAction = (Element) binderSource.find($, target, R.id.tv_action);
    }

    /**
     * Nulls every bound field so that an unbound holder keeps no view references.
     */
    public void unBind(T viewHolder) {
        viewHolder.llAction = null;
        viewHolder.ivAction = null;
        viewHolder.tvAction = null;
    }
}
