/*
 * Fills UpdateVersionDialog's view fields from its layout and clears them again. bind looks up
 * each id through the binder source and casts the view to ProElement, using the same ids as the
 * field annotations. unBind sets every field back to null so the dialog no longer holds its views.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class UpdateVersionDialog$MQBinder<T extends UpdateVersionDialog> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, Object proxy, T t) {
        t.ll_action_box = (ProElement) source.findView(mq, proxy, R.id.ll_action_box);
        t.pbUpdate = (ProElement) source.findView(mq, proxy, R.id.pbUpdate);
        t.tv_version = (ProElement) source.findView(mq, proxy, R.id.tv_version);
        t.btn_later = (ProElement) source.findView(mq, proxy, R.id.btn_later);
        t.btn_update = (ProElement) source.findView(mq, proxy, R.id.btn_update);
    }

    @Override
    public void unBind(T t) {
        t.ll_action_box = null;
        t.pbUpdate = null;
        t.tv_version = null;
        t.btn_later = null;
        t.btn_update = null;
    }
}
