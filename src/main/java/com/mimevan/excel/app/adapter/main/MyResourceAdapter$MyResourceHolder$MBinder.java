package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Looks up the title, status and picture views by their annotated ids and stores them as
 * Element. unBind nulls the same three fields.
 */
public class MyResourceAdapter$MyResourceHolder$MBinder<T extends MyResourceAdapter.MyResourceHolder> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder binderSource, Object query, T target) {
        target.tvTitle = (Element) binderSource.find($, query, R.id.tv_title);
        target.tvStatus = (Element) binderSource.find($, query, R.id.tv_status);
        target.ivPic = (Element) binderSource.find($, query, R.id.iv_pic);
    }

    public void unBind(T target) {
        target.tvTitle = null;
        target.tvStatus = null;
        target.ivPic = null;
    }
}
