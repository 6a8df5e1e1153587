/*
 * Wires the login screen's view fields: bind looks up each view by its resource id through the
 * supplied Finder and stores it, cast to Element, in the matching field of the target activity,
 * and unBind sets those same eleven fields back to null. bind has to run before the activity
 * touches any of these fields, since each one is null until then.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class LoginActivity$MBinder<T extends LoginActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder handler, Object parent, T target) {
        // Each result is cast to Element, so a view that the finder returns as another type fails
        // here with a ClassCastException.
        target.btnRegist = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.btn_regist);
        target.etUsername = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.et_username);
        target.etPassword = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.et_password);
        target.btnLogin = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.btn_login);
        target.btnLoginWechat = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.btn_login_wechat);
        target.cb_agree = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.cb_agree);
        target.textView1 = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.textView1);
        target.rule = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.rule);
        target.user = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.user);
        target.gouxuantongyi = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.gouxuantongyi);
        target.rl_privacy = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.rl_privacy);
    }

    public void unBind(T target) {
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

    /**
     * This untyped entry point casts to T without a check and forwards to the typed unBind.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
