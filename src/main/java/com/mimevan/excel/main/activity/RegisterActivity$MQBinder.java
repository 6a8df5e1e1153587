/*
 * Fills a RegisterActivity's view fields by looking each one up by its layout id through the
 * binder source, and clears them all again on unbind. The field-to-id pairs are the same ones
 * declared with @MQBindElement on RegisterActivity, so a field added there needs a matching line
 * in both bind and unBind.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class RegisterActivity$MQBinder<T extends RegisterActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object parent, T obj) {
        // Every lookup result is cast to ProElement, so the source must return that type for each
        // id or the cast throws ClassCastException; $ and parent are passed unchanged to every
        // lookup.
        obj.btnRegister = (ProElement) source.findView($, parent, R.id.btn_register);
        obj.etUsername = (ProElement) source.findView($, parent, R.id.et_username);
        obj.etNickname = (ProElement) source.findView($, parent, R.id.et_nickname);
        obj.etPassword = (ProElement) source.findView($, parent, R.id.et_password);
        obj.etRepassword = (ProElement) source.findView($, parent, R.id.et_repassword);
        obj.rule = (ProElement) source.findView($, parent, R.id.rule);
        obj.user = (ProElement) source.findView($, parent, R.id.user);
        obj.cb_agree = (ProElement) source.findView($, parent, R.id.cb_agree);
        obj.textView1 = (ProElement) source.findView($, parent, R.id.textView1);
        obj.ll_form_box = (ProElement) source.findView($, parent, R.id.ll_form_box);
        obj.gouxuantongyi = (ProElement) source.findView($, parent, R.id.gouxuantongyi);
        obj.rl_privacy = (ProElement) source.findView($, parent, R.id.rl_privacy);
    }

    @Override
    public void unBind(T obj) {
        // Nulls the same twelve fields that bind set, so any listener that still runs after unBind
        // and touches them would hit a NullPointerException.
        obj.btnRegister = null;
        obj.etUsername = null;
        obj.etNickname = null;
        obj.etPassword = null;
        obj.etRepassword = null;
        obj.rule = null;
        obj.user = null;
        obj.cb_agree = null;
        obj.textView1 = null;
        obj.ll_form_box = null;
        obj.gouxuantongyi = null;
        obj.rl_privacy = null;
    }
}
