/*
 * Binds four views of an image row, iv_pic, ll_single_box, iv_pic_single and rl_action, each by id
 * with a cast to Element; unBind clears them.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ImageAdapter$ImageViewHolder$MBinder<T extends ImageAdapter.ImageViewHolder> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext $, BindManager.Finder binderSource, Object target, T viewHolder) {
        viewHolder.iv_pic = (Element) binderSource.find($, target, R.id.iv_pic);
        // The row has two picture views, iv_pic and iv_pic_single, and both are bound on every
        // call to bind.
        viewHolder.ll_single_box = (Element) binderSource.find($, target, R.id.ll_single_box);
        viewHolder.iv_pic_single = (Element) binderSource.find($, target, R.id.iv_pic_single);
        viewHolder.rl_action = (Element) binderSource.find($, target, R.id.rl_action);
    }

    /**
     * Clears every bound field so that no view stays referenced after unbinding.
     */
    public void unBind(T viewHolder) {
        viewHolder.iv_pic = null;
        viewHolder.ll_single_box = null;
        viewHolder.iv_pic_single = null;
        viewHolder.rl_action = null;
    }
}
