/*
 * Binds the child-fragment container and the create button of a HomeTabCurrentFragment by resource
 * id and sets them to null on unBind. The untyped unBind casts to HomeTabCurrentFragment and
 * delegates.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class HomeTabCurrentFragment$MBinder<T extends HomeTabCurrentFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext maxAppOpt, BindManager.Finder process, Object page, T target) {
        target.main = (Element)process.find(maxAppOpt,page, R.id.main);
        target.ll_create_excel = (Element)process.find(maxAppOpt,page, R.id.ll_create_excel);
    }

    public void unBind(T target) {
        target.main = null;
        target.ll_create_excel = null;
    }

    public void unBind(Object target) {
        unBind((T)(HomeTabCurrentFragment)target);
    }
}
