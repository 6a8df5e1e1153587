/*
 * Looks up the picture view by resource ID under the given target and stores it in the activity's
 * pic field; unBind clears it to null.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionErcodeActivity$MBinder<T extends CommissionErcodeActivity> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object target, T source) {
        source.pic = (Element) finder.find(appContext, target, R.id.pic);

    }

    public void unBind(T target) {
        target.pic = null;

    }
}
