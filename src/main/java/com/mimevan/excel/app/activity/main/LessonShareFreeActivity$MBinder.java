/*
 * Connects the lesson share-unlock activity to its progress text, image and share button by
 * looking each one up by resource id. unBind clears all three fields, and the untyped overload
 * casts its argument before handing off.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;

import max.main.manager.BindManager;

public class LessonShareFreeActivity$MBinder<T extends LessonShareFreeActivity>
        implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext __context, BindManager.Finder helper,
                     Object __source, T __target) {
        __target.tv_share_info = (Element) helper.find(__context, __source, R.id.tv_share_info);
        __target.iv_img = (Element) helper.find(__context, __source, R.id.iv_img);
        __target.btn_download = (Element) helper.find(__context, __source, R.id.btn_download);
    }

    public void unBind(T __target) {
        __target.tv_share_info = null;
        __target.iv_img = null;
        __target.btn_download = null;
    }

    public void unBind(Object __target) {
        unBind((T) __target);
    }

}
