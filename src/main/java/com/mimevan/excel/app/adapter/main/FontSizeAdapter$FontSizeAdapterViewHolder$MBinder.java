/*
 * Binds the font-size label and the selection mark of one FontSizeAdapterViewHolder row by id;
 * unBind sets both back to null.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class FontSizeAdapter$FontSizeAdapterViewHolder$MBinder<T extends FontSizeAdapter.FontSizeAdapterViewHolder> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder source, Object object, T holder) {
        holder.tv_fontsize = (Element) source.find($, object, R.id.tv_fontsize);
        holder.iv_select = (Element) source.find($, object, R.id.iv_select);
    }

    /**
     * Only these two fields are reset, so bind and unBind must stay in step.
     */
    public void unBind(T holder) {
        holder.tv_fontsize = null;
        holder.iv_select = null;
    }
}
