/*
 * Fills LoginV1Activity's twelve view fields and clears them again. bind asks $source.findView for
 * each layout id, with the MQManager and proxy it was given, casts each view to ProElement and
 * writes it into the matching field of target. unBind nulls the same twelve fields, so the
 * activity stops holding its views. Because the fields are written directly, they must stay
 * visible to this package and keep these names, including ll_form_box, cb_agree and rl_privacy.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LoginV1Activity$MQBinder<T extends com.mimevan.excel.main.activity.LoginV1Activity> implements MQBinderManager.MQBinder<T> {
    public LoginV1Activity$MQBinder() {
    }

    public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object proxy, T target) {
        target.ll_form_box = (ProElement)$source.findView($, proxy, R.id.ll_form_box);
        target.btnRegist = (ProElement)$source.findView($, proxy, R.id.btn_regist);
        target.etUsername = (ProElement)$source.findView($, proxy, R.id.et_username);
        target.etPassword = (ProElement)$source.findView($, proxy, R.id.et_password);
        target.btnLogin = (ProElement)$source.findView($, proxy, R.id.btn_login);
        target.btnLoginWechat = (ProElement)$source.findView($, proxy, R.id.btn_login_wechat);
        target.cb_agree = (ProElement)$source.findView($, proxy, R.id.cb_agree);
        target.textView1 = (ProElement)$source.findView($, proxy, R.id.textView1);
        target.rule = (ProElement)$source.findView($, proxy, R.id.rule);
        target.user = (ProElement)$source.findView($, proxy, R.id.user);
        target.gouxuantongyi = (ProElement)$source.findView($, proxy, R.id.gouxuantongyi);
        target.rl_privacy = (ProElement)$source.findView($, proxy, R.id.rl_privacy);
    }

    /**
     * Clears exactly the fields bind sets, so a field added to one method needs adding to the
     * other.
     */
    public void unBind(T target) {
        target.ll_form_box = null;
        target.btnRegist = null;
        target.etUsername = null;
        target.etPassword = null;
        target.btnLogin = null;
        target.btnLoginWechat = null;
        target.cb_agree = null;
        target.textView1 = null;
        target.rule = null;
        target.user = null;
        target.gouxuantongyi = null;
        target.rl_privacy = null;
    }
}
