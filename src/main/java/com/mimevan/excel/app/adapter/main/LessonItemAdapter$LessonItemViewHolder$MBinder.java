/*
 * Binds ivLocked and tvName of a lesson item row to their views and clears both on unBind.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class LessonItemAdapter$LessonItemViewHolder$MBinder<T extends LessonItemAdapter.LessonItemViewHolder> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext $, BindManager.Finder binderSource, Object target, T viewHolder) {
        viewHolder.ivLocked = (Element) binderSource.find($, target, R.id.iv_locked);
        // tvName comes from tv_lesson_item_name, not tv_name, so the id and the field must be
        // renamed together.
        viewHolder.tvName = (Element) binderSource.find($, target, R.id.tv_lesson_item_name);
    }

    /**
     * Nulls both fields so that the holder keeps no views after unbinding.
     */
    public void unBind(T viewHolder) {
        viewHolder.ivLocked = null;
        viewHolder.tvName = null;
    }
}
