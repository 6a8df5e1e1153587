/*
 * Binds the five view fields of a comment-list view holder and clears them again. bind looks each
 * id up through the supplied finder and casts the result to Element, so it has to run before the
 * adapter's onBind reads those fields. The Object overload of unBind casts its argument and
 * delegates to the typed overload.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class VipUserCommentAdapter$VipUserCommentViewHolder$MBinder<T extends VipUserCommentAdapter.VipUserCommentViewHolder> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext max, BindManager.Finder viewHolder, Object provider, T target) {
        target.sl_main = (Element) viewHolder.find(max, provider, R.id.sl_main);
        target.iv_avatar = (Element) viewHolder.find(max, provider, R.id.iv_avatar);
        target.tv_nickname = (Element) viewHolder.find(max, provider, R.id.tv_nickname);
        target.wl_tags = (Element) viewHolder.find(max, provider, R.id.wl_tags);
        target.iv_text = (Element) viewHolder.find(max, provider, R.id.iv_text);
    }

    public void unBind(T target) {

        target.sl_main = null;
        target.iv_avatar = null;
        target.tv_nickname = null;
        target.wl_tags = null;
        target.iv_text = null;

    }

    /**
     * The cast is unchecked, so passing anything other than a view holder ends in a
     * ClassCastException when the typed overload touches its fields.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
