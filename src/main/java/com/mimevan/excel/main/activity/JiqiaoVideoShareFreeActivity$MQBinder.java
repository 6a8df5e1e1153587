/*
 * Fills and clears the three ProElement view fields of JiqiaoVideoShareFreeActivity. bind looks up
 * each id declared in the activity's MQBindElement annotations through the binder source and casts
 * the result. unBind sets each field back to null.
 */
package com.mimevan.excel.main.activity;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class JiqiaoVideoShareFreeActivity$MQBinder<T extends JiqiaoVideoShareFreeActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object result, T ref) {
        ref.tv_share_info = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.tv_share_info);
        ref.iv_img = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.iv_img);
        ref.btn_download = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.btn_download);
    }

    @Override
    public void unBind(T ref) {
        ref.tv_share_info = null;
        ref.iv_img = null;
        ref.btn_download = null;
    }

}
