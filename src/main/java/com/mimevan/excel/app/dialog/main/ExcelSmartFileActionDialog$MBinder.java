/*
 * Copies the eleven action rows of the file action dialog out of an inflated layout and clears
 * them again. bind resolves each resource id through the finder against source, casts the result
 * to Element and stores it in the dialog's package-private field. unBind sets the same fields back
 * to null. The dialog's onCreate calls click on every one of these fields, so bind has to run
 * before it, and any use after unBind throws.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartFileActionDialog$MBinder <T extends ExcelSmartFileActionDialog> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder helper, Object source, T target) {
        target.rl_action_saveas = (com.mimevan.excel.app.Element) helper.find($, source, R.id.rl_action_saveas);
        target.rl_action_image = (com.mimevan.excel.app.Element) helper.find($, source, R.id.rl_action_image);
        target.rl_share_qq = (com.mimevan.excel.app.Element) helper.find($, source, R.id.rl_share_qq);
        target.rl_share_wechat = (com.mimevan.excel.app.Element) helper.find($, source, R.id.rl_share_wechat);
        target.rl_action_print = (com.mimevan.excel.app.Element) helper.find($, source, R.id.rl_action_print);
        target.rl_action_pdf = (com.mimevan.excel.app.Element) helper.find($, source, R.id.rl_action_pdf);
        target.rl_info = (com.mimevan.excel.app.Element) helper.find($, source, R.id.rl_info);
        target.rl_helper = (com.mimevan.excel.app.Element) helper.find($, source, R.id.rl_helper);
        target.rl_delete = (com.mimevan.excel.app.Element) helper.find($, source, R.id.rl_delete);
        target.rl_xiaobai = (com.mimevan.excel.app.Element) helper.find($, source, R.id.rl_xiaobai);
        target.rl_fix = (com.mimevan.excel.app.Element) helper.find($, source, R.id.rl_fix);
    }

    public void unBind(T target) {
        target.rl_action_saveas = null;
        target.rl_action_image = null;
        target.rl_share_qq = null;
        target.rl_share_wechat = null;
        target.rl_action_print = null;
        target.rl_action_pdf = null;
        target.rl_info = null;
        target.rl_helper = null;
        target.rl_delete = null;
        target.rl_xiaobai = null;
        target.rl_fix = null;
    }

    /**
     * Untyped entry point: T erases to ExcelSmartFileActionDialog, so a target of any other type
     * fails at this cast with ClassCastException.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
