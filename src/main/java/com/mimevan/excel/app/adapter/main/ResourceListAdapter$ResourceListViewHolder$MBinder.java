/*
 * Fills the item container, image, title, description and download views of a
 * ResourceListViewHolder row from their ids through the finder, and unBind clears all five.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ResourceListAdapter$ResourceListViewHolder$MBinder<T extends ResourceListAdapter.ResourceListViewHolder> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder binderSource, Object query, T target) {
        target.rl_item = (Element) binderSource.find($, query, R.id.rl_item);
        target.iv_img = (Element) binderSource.find($, query, R.id.iv_img);
        target.tv_title = (Element) binderSource.find($, query, R.id.tv_title);
        target.tv_desp = (Element) binderSource.find($, query, R.id.tv_desp);
        // The field and the id are both spelled tv_dowenload, and the two must keep matching for
        // this lookup to fill the field.
        target.tv_dowenload = (Element) binderSource.find($, query, R.id.tv_dowenload);
    }

    public void unBind(T target) {
        target.rl_item = null;
        target.iv_img = null;
        target.tv_title = null;
        target.tv_desp = null;
        target.tv_dowenload = null;
    }
}
