/*
 * Binds the nine view fields of an AgreeUserPrivacyDialog to views found through the binder source
 * and clears them again on unbind. bind casts each found view to ProElement, so each id must
 * resolve to that element type or the cast fails. unBind nulls the same nine fields, so the dialog
 * no longer holds its view references.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class AgreeUserPrivacyDialog$MQBinder<T extends AgreeUserPrivacyDialog> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxy, T target) {
        target.tv_user = (ProElement) source.findView($, proxy, R.id.tv_user);
        target.tv_privacy = (ProElement) source.findView($, proxy, R.id.tv_privacy);
        target.btn_no_agree = (ProElement) source.findView($, proxy, R.id.btn_no_agree);
        target.btn_agree = (ProElement) source.findView($, proxy, R.id.btn_agree);
        target.wv_privacy = (ProElement) source.findView($, proxy, R.id.wv_privacy);
        target.ll_privacy = (ProElement) source.findView($, proxy, R.id.ll_privacy);
        target.ll_home = (ProElement) source.findView($, proxy, R.id.ll_home);
        target.iv_back = (ProElement) source.findView($, proxy, R.id.iv_back);
        target.tv_title = (ProElement) source.findView($, proxy, R.id.tv_title);
    }

    @Override
    public void unBind(T target) {
        // Must clear exactly the fields that bind sets, so a field added to bind needs a matching
        // line here.
        target.tv_user = null;
        target.tv_privacy = null;
        target.btn_no_agree = null;
        target.btn_agree = null;
        target.wv_privacy = null;
        target.ll_privacy = null;
        target.ll_home = null;
        target.iv_back = null;
        target.tv_title = null;
    }
}
