/*
 * Fills tlMain and vpMain from the ids tl_main and vp_main on bind, and nulls both on unBind.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class PSMainActivity$MBinder<T extends PSMainActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder source, Object userContext, T object) {
        // Each find result is cast to Element, so a view of another type fails here at bind time.
        object.tlMain = (Element) source.find($,userContext, R.id.tl_main);
        object.vpMain = (Element) source.find($,userContext, R.id.vp_main);
    }

    public void unBind(T object) {
        // Clearing both fields releases the views once the activity is unbound.
        object.tlMain = null;
        object.vpMain = null;
    }
}
