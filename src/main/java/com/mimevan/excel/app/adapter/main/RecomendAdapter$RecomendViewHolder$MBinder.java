/*
 * Pairs with RecomendAdapter's holder: bind fills its view fields from the finder, and unBind
 * clears them again.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Assigns the seven row views of RecomendViewHolder by their annotated ids, each cast to
 * Element.
 */
public class RecomendAdapter$RecomendViewHolder$MBinder<T extends RecomendAdapter.RecomendViewHolder> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder binderSource, Object query, T target) {
        // Each cast to Element throws ClassCastException if the finder returns another type for
        // that id. These assignments compile only because this class shares the holder's package,
        // where those fields are package-private.
        target.ivImage = (Element) binderSource.find($, query, R.id.iv_image);
        target.ivImagePress = (Element) binderSource.find($, query, R.id.iv_image_press);
        target.tvClick = (Element) binderSource.find($, query, R.id.tv_click);
        target.tvType = (Element) binderSource.find($, query, R.id.tv_type);
        target.tvTitle = (Element) binderSource.find($, query, R.id.tv_title);
        target.llTitleBox = (Element) binderSource.find($, query, R.id.ll_title_box);
        target.tvFree = (Element) binderSource.find($, query, R.id.tv_free);
    }

    public void unBind(T target) {
        // Nulling the fields drops the holder's references to the row's views, and any use of them
        // after unBind would throw NullPointerException.
        target.ivImage = null;
        target.ivImagePress = null;
        target.tvClick = null;
        target.tvType = null;
        target.tvTitle = null;
        target.llTitleBox = null;
        target.tvFree = null;
    }
}
