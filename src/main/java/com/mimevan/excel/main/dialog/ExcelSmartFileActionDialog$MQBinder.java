/*
 * Connects ExcelSmartFileActionDialog to its layout. bind finds the eight action rows (save as,
 * image, QQ, WeChat, info, helper, delete and rl_xiaobai) by resource id and casts each to
 * ProElement. unBind sets every one of them back to null. Any row added to the dialog needs a
 * matching line in both methods.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartFileActionDialog$MQBinder<T extends ExcelSmartFileActionDialog> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager query, MQBinderManager.MQBinderSource target, Object source, T t) {
        t.rl_action_saveas = (ProElement)target.findView(query, source, R.id.rl_action_saveas);
        t.rl_action_image = (ProElement)target.findView(query, source, R.id.rl_action_image);
        t.rl_share_qq = (ProElement)target.findView(query, source, R.id.rl_share_qq);
        t.rl_share_wechat = (ProElement)target.findView(query, source, R.id.rl_share_wechat);
        t.rl_info = (ProElement)target.findView(query, source, R.id.rl_info);
        t.rl_helper = (ProElement)target.findView(query, source, R.id.rl_helper);
        t.rl_delete = (ProElement)target.findView(query, source, R.id.rl_delete);
        t.rl_xiaobai = (ProElement)target.findView(query, source, R.id.rl_xiaobai);
    }

    @Override
    public void unBind(T t) {
        t.rl_action_saveas = null;
        t.rl_action_image = null;
        t.rl_share_qq = null;
        t.rl_share_wechat = null;
        t.rl_info = null;
        t.rl_helper = null;
        t.rl_delete = null;
        t.rl_xiaobai = null;
    }
}
