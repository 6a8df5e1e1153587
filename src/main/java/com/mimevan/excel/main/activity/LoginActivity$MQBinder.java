/*
 * Fills LoginActivity's twelve view fields and clears them again. bind resolves each layout id
 * through $source.findView, passing on the MQManager and proxy it received, casts the result to
 * ProElement and stores it in the matching field of target. unBind sets those same twelve fields
 * back to null, so the target no longer holds the views. The fields are assigned directly, so they
 * must stay visible to this package and keep these names, or this class stops compiling.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LoginActivity$MQBinder<T extends com.mimevan.excel.main.activity.LoginActivity> implements MQBinderManager.MQBinder<T> {
    public LoginActivity$MQBinder() {
    }

    public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object proxy, T target) {
        target.tvAuth = (ProElement)$source.findView($, proxy, R.id.tv_auth);
        target.tvForgetPassword = (ProElement)$source.findView($, proxy, R.id.tv_forget_password);
        target.etUserPassword = (ProElement)$source.findView($, proxy, R.id.et_user_password);
        target.etUserAccount = (ProElement)$source.findView($, proxy, R.id.et_user_account);
        target.etUserRepassword = (ProElement)$source.findView($, proxy, R.id.et_user_repassword);
        target.etUserNickname = (ProElement)$source.findView($, proxy, R.id.et_user_nickname);
        target.rlNextButton = (ProElement)$source.findView($, proxy, R.id.rl_next_button);
        target.tvNextButton = (ProElement)$source.findView($, proxy, R.id.tv_next_button);
        target.llNext = (ProElement)$source.findView($, proxy, R.id.ll_next);
        target.llNickname = (ProElement)$source.findView($, proxy, R.id.ll_nickname);
        target.llPassword = (ProElement)$source.findView($, proxy, R.id.ll_password);
        target.llRepassword = (ProElement)$source.findView($, proxy, R.id.ll_repassword);
    }

    /**
     * Clears exactly the fields bind sets, so a field added to one method needs adding to the
     * other.
     */
    public void unBind(T target) {
        target.tvAuth = null;
        target.tvForgetPassword = null;
        target.etUserPassword = null;
        target.etUserAccount = null;
        target.etUserRepassword = null;
        target.etUserNickname = null;
        target.rlNextButton = null;
        target.tvNextButton = null;
        target.llNext = null;
        target.llNickname = null;
        target.llPassword = null;
        target.llRepassword = null;
    }
}
