/*
 * Connects the feedback screen's text field to its layout view by id, and sets it back to null on
 * unBind.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class FeedbackActivity$MQBinder<T extends FeedbackActivity> implements MQBinderManager.MQBinder<T>  {
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxy, final T obj) {

        obj.et_content = (ProElement) source.findView($, proxy, R.id.et_content);

    }

    public void unBind(T obj) {
        obj.et_content = null;

    }
}
