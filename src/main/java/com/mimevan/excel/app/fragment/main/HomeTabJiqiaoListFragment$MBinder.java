/*
 * Binds the tab strip and the view pager of a HomeTabJiqiaoListFragment by resource id and sets
 * both to null on unBind. The untyped unBind casts its argument to HomeTabJiqiaoListFragment
 * before delegating to the typed version.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class HomeTabJiqiaoListFragment$MBinder<T extends HomeTabJiqiaoListFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext maxAppOpt, BindManager.Finder process, Object page, T target) {
        target.tl_jiqiao_main = (Element) process.find(maxAppOpt, page, R.id.tl_jiqiao_main);
        target.vp_jiqiao_main = (Element) process.find(maxAppOpt, page, R.id.vp_jiqiao_main);
    }

    public void unBind(T target) {
        target.tl_jiqiao_main = null;
        target.vp_jiqiao_main = null;
    }

    public void unBind(Object target) {
        unBind((T)(HomeTabJiqiaoListFragment)target);
    }
}
