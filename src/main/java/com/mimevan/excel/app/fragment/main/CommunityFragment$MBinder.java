/*
 * Binds the main container and the list view of a CommunityFragment to Element fields by id, then
 * unBind sets both back to null.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommunityFragment$MBinder<T extends CommunityFragment> implements BindManager.Binder<T> {
    public void bind(AppContext $, BindManager.Finder mqBinderSource, Object obj, T activity) {
        java.lang.Object findView;
        findView = mqBinderSource.find($, obj, R.id.rl_main);
        activity.rl_main = (Element) findView;
        java.lang.Object findView2;
        findView2 = mqBinderSource.find($, obj, R.id.rv_list);
        activity.rv_list = (Element) findView2;
    }

    /**
     * Must mirror bind; the target is the fragment whose fields bind filled.
     */
    public void unBind(T activity) {
        activity.rl_main = null;

        activity.rv_list = null;

    }

}
