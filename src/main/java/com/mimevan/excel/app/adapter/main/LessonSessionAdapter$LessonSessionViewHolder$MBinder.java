/*
 * Connects a LessonSessionViewHolder's nested lesson list, split view and name text to their ids,
 * and unBind nulls them.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class LessonSessionAdapter$LessonSessionViewHolder$MBinder<T extends LessonSessionAdapter.LessonSessionViewHolder>
implements BindManager.Binder<T>{
public void bind(AppContext $, BindManager.Finder source, Object viewId, T target) {
target.rvLessonItem = (Element)source.find($,viewId,R.id.rv_lesson_item);
target.llSplitNext = (Element)source.find($,viewId,R.id.ll_split_next);
// The field tvName is filled from the id tv_lesson_session_name, so renaming either side must keep
// this pairing.
target.tvName = (Element)source.find($,viewId,R.id.tv_lesson_session_name);
}

public void unBind(T target) {
target.rvLessonItem = null;
target.llSplitNext = null;
target.tvName = null;
}
}
