/*
 * Binds the resource list, its container and the no-data text of a MyResourceActivity to Element
 * fields by id, and unBind clears the same three.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class MyResourceActivity$MBinder<T extends MyResourceActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder source, Object userContext, T object) {
        object.rvMyResource = (Element) source.find($,userContext, R.id.rv_my_resource);
        object.rlMyResource = (Element) source.find($,userContext, R.id.rl_my_resource);
        object.tvNodata = (Element) source.find($,userContext, R.id.tv_nodata);
    }

    /**
     * After this call the fields are null, so it must come after the last use of these views.
     */
    public void unBind(T object) {
        object.rvMyResource = null;
        object.rlMyResource = null;
        object.tvNodata = null;
    }
}
