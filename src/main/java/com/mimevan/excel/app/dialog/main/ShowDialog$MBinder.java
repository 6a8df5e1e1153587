/*
 * Binds ShowDialog's four views, tvDescription, rlMain, tvKtVip and tvClose, by resource id, and
 * unBind sets the same four fields to null.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ShowDialog$MBinder<T extends ShowDialog> implements BindManager.Binder<T> {

    /**
     * The dialog is the target, and proxy is passed to find unchanged as the place to search.
     */
    @Override
    public void bind(AppContext mq, BindManager.Finder source, Object proxy, T t) {
        t.tvDescription = (Element) source.find(mq, proxy, R.id.tv_description);
        t.rlMain = (Element) source.find(mq, proxy, R.id.rl_main);
        t.tvKtVip = (Element) source.find(mq, proxy, R.id.tv_kt_vip);
        t.tvClose = (Element) source.find(mq, proxy, R.id.tv_close);
    }

    public void unBind(T t) {
        t.tvDescription = null;
        t.rlMain = null;
        t.tvKtVip = null;
        t.tvClose = null;
    }
}
