/*
 * Gives TabMubanFragment its one bound Element through the BindManager finder, so the fragment can
 * use rv_main only after bind has run.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Binds rv_main to R.id.rv_main and clears it to null on unBind.
 */
public class TabMubanFragment$MBinder<T extends com.mimevan.excel.app.fragment.main.TabMubanFragment> implements BindManager.Binder<T> {

    /**
     * The fragment is the target, and proxy is where find searches for the id.
     */
    @Override
    public void bind(AppContext $, BindManager.Finder source, Object proxy, T target) {
        target.rv_main = (Element) source.find($, proxy, R.id.rv_main);
    }

    public void unBind(T target) {
        target.rv_main = null;
    }
}
