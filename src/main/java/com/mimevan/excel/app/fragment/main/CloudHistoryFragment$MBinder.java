/*
 * Binds the view fields of a CloudHistoryFragment to the widgets of its inflated layout and clears
 * them again. bind looks up each widget by resource id through the supplied finder and stores it,
 * cast to Element, in the matching package-visible field. unBind sets those same eleven fields
 * back to null.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CloudHistoryFragment$MBinder<T extends CloudHistoryFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext maxAppOpt, BindManager.Finder process, Object page, T target) {
        // Each lookup passes the app context, the page object and one resource id; no other field
        // of the fragment is touched here.
        target.rv_main = (Element)process.find(maxAppOpt, page, R.id.rv_main);
        target.tv_nodata = (Element)process.find(maxAppOpt, page, R.id.tv_nodata);
        target.rl_content = (Element)process.find(maxAppOpt, page, R.id.rl_content);
        target.ll_edit_action = (Element)process.find(maxAppOpt, page, R.id.ll_edit_action);
        target.ll_edit_action_cancel = (Element)process.find(maxAppOpt, page, R.id.ll_edit_action_cancel);
        target.ll_edit_action_delete = (Element)process.find(maxAppOpt, page, R.id.ll_edit_action_delete);
        target.ll_edit_action_share = (Element)process.find(maxAppOpt, page, R.id.ll_edit_action_share);
        target.btn_create = (Element)process.find(maxAppOpt, page, R.id.btn_create);
        target.btn_open = (Element)process.find(maxAppOpt, page, R.id.btn_open);
        target.btn_ocr_table = (Element)process.find(maxAppOpt, page, R.id.btn_ocr_table);
        target.banner = (Element)process.find(maxAppOpt, page, R.id.banner);
    }

    public void unBind(T target) {
        target.rv_main = null;
        target.tv_nodata = null;
        target.rl_content = null;
        target.ll_edit_action = null;
        target.ll_edit_action_cancel = null;
        target.ll_edit_action_delete = null;
        target.ll_edit_action_share = null;
        target.btn_create = null;
        target.btn_open = null;
        target.btn_ocr_table = null;
        target.banner = null;
    }

    /**
     * Casts the argument to CloudHistoryFragment and hands it to the typed unBind, so an object of
     * any other class fails with a ClassCastException.
     */
    public void unBind(Object target) {
        unBind((T)(CloudHistoryFragment)target);
    }
}
