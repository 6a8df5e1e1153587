/*
 * Fills and clears the one pb_loading field of a CustomLoadingView: bind finds it by its id
 * through the source, and unBind sets it back to null.
 */
package com.mimevan.excel.main.view;

import com.mimevan.excel.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CustomLoadingView$MQBinder<T extends CustomLoadingView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object viewCache, T target) {
        target.pb_loading = source.findView($, viewCache, R.id.pb_loading);
    }

    @Override
    public void unBind(T target) {
        target.pb_loading = null;
    }

}
