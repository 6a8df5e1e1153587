package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds rv_main to R.id.rv_main and clears it to null on unBind.
 */
public class TabMubanFragment$MQBinder<T extends com.mimevan.excel.main.fragment.TabMubanFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxy, T target) {
        target.rv_main = (ProElement) source.findView($, proxy, R.id.rv_main);
    }

    @Override
    public void unBind(T target) {
        target.rv_main = null;
    }
}
