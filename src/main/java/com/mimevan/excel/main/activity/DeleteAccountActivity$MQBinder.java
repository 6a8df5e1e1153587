/*
 * Binds the et_account and et_password fields of a DeleteAccountActivity to their views by id, and
 * clears both in unBind.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class DeleteAccountActivity$MQBinder<T extends DeleteAccountActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object target, T $) {
        // Each field is looked up by its view id through the binder source and cast to ProElement.
        $.et_account = (ProElement) source.findView(manager, target, R.id.et_account);
        $.et_password = (ProElement) source.findView(manager, target, R.id.et_password);
    }

    @Override
    public void unBind(T $) {
        $.et_account = null;
        $.et_password = null;
    }
}
