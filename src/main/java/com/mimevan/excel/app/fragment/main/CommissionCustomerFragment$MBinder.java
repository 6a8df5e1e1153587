/*
 * Binds the list view and its refresh container of a CommissionCustomerFragment by resource id and
 * sets both to null on unBind. The untyped unBind casts its argument to CommissionCustomerFragment
 * and delegates to the typed one.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionCustomerFragment$MBinder<T extends CommissionCustomerFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext maxAppOpt, BindManager.Finder process, Object page, T target) {
        target.rv_list = (Element)process.find(maxAppOpt, page, R.id.rv_list);
        target.rl_list = (Element)process.find(maxAppOpt, page, R.id.rl_list);
    }

    public void unBind(T target) {
        target.rv_list = null;
        target.rl_list = null;
    }

    public void unBind(Object target) {
        unBind((T)(CommissionCustomerFragment)target);
    }
}
