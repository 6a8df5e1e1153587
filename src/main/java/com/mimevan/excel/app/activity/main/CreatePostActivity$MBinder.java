/*
 * Wires the seven view fields of the post editor: bind looks each one up by resource id and casts
 * it to Element, and unBind nulls the same seven.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CreatePostActivity$MBinder<T extends CreatePostActivity> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext manager, BindManager.Finder source, Object target, T $) {
        // Each cast assumes find returns an Element or null; a view of any other type throws
        // ClassCastException at bind time.
        $.et_content = (Element) source.find(manager, target, R.id.et_content);
        $.rv_list = (Element) source.find(manager, target, R.id.rv_list);
        $.ll_public = (Element) source.find(manager, target, R.id.ll_public);
        $.iv_public = (Element) source.find(manager, target, R.id.iv_public);
        $.tv_public = (Element) source.find(manager, target, R.id.tv_public);
        $.rl_loading = (Element) source.find(manager, target, R.id.rl_loading);
        $.pb_loading = (Element) source.find(manager, target, R.id.pb_loading);
    }

    /**
     * Must clear exactly the fields bind set, so a field added to bind needs a matching null here.
     */
    public void unBind(T $) {
        $.et_content = null;
        $.rv_list = null;
        $.ll_public = null;
        $.iv_public = null;
        $.tv_public = null;
        $.rl_loading = null;
        $.pb_loading = null;
    }
}
