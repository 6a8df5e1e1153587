/*
 * Binds three views of a play-history row, tvTitle, tvItemName and ivPic, by resource id with a
 * cast to Element, and clears them on unBind.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class LessonPlayHistoryAdapter$LessonPlayHistoryViewHolder$MBinder<T extends LessonPlayHistoryAdapter.LessonPlayHistoryViewHolder> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext $, BindManager.Finder binderSource, Object target, T viewHolder) {
        viewHolder.tvTitle = (Element) binderSource.find($, target, R.id.tv_title);
        // A view of another type under any of these ids throws ClassCastException at bind time.
        viewHolder.tvItemName = (Element) binderSource.find($, target, R.id.tv_item_name);
        viewHolder.ivPic = (Element) binderSource.find($, target, R.id.iv_pic);
    }

    /**
     * Clears every bound field so that no view reference outlives the binding.
     */
    public void unBind(T viewHolder) {
        viewHolder.tvTitle = null;
        viewHolder.tvItemName = null;
        viewHolder.ivPic = null;
    }
}
