/*
 * Binds the five views of an image-upload cell into an ImagesViewHolder by resource id, and unBind
 * clears the same five fields.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class UploadImageAdapter$ImagesViewHolder$MBinder<T extends UploadImageAdapter.ImagesViewHolder> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder source, Object parent, T viewHolder) {
        // Both rl_image_add and rl_image are bound in every holder. Each lookup is independent, so
        // the order of these lines does not matter.
        viewHolder.rl_image_add = (Element) source.find($, parent, R.id.rl_image_add);
        viewHolder.rl_image = (Element) source.find($, parent, R.id.rl_image);
        viewHolder.iv_pic = (Element) source.find($, parent, R.id.iv_pic);
        viewHolder.iv_angle = (Element) source.find($, parent, R.id.iv_angle);
        viewHolder.iv_delete = (Element) source.find($, parent, R.id.iv_delete);
    }

    /**
     * Setting these fields to null drops the holder's references to its views.
     */
    public void unBind(T viewHolder) {
        viewHolder.rl_image_add = null;
        viewHolder.rl_image = null;
        viewHolder.iv_pic = null;
        viewHolder.iv_angle = null;
        viewHolder.iv_delete = null;
    }
}
