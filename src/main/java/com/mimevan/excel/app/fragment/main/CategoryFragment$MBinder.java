/*
 * Looks up the tab view and the page view of a CategoryFragment by id and stores each as Element;
 * unBind clears both.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CategoryFragment$MBinder<T extends CategoryFragment> implements BindManager.Binder<T> {
    public void bind(AppContext $, BindManager.Finder mqBinderSource, Object obj, T activity) {
        // Each result is held in a plain Object and cast only on assignment, so a wrong view type
        // fails at that cast.
        java.lang.Object findView;
        findView = mqBinderSource.find($, obj, R.id.tl_main);
        activity.tlMain = (Element) findView;
        java.lang.Object findView2;
        findView2 = mqBinderSource.find($, obj, R.id.vp_main);
        activity.vpMain = (Element) findView2;
    }

    public void unBind(T activity) {
        activity.tlMain = null;

        activity.vpMain = null;
    }

}
