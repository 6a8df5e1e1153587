/*
 * Connects the image screen's three view fields (the preview, save and share buttons) to their
 * layout views by id. unBind sets the same three fields back to null when the activity is
 * released.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartToImageActivity$MQBinder<T extends ExcelSmartToImageActivity> implements MQBinderManager.MQBinder<T>  {
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxy, final T obj) {

        obj.iv_img = (ProElement) source.findView($, proxy, R.id.iv_img);

        obj.btn_save_alumb = (ProElement) source.findView($, proxy, R.id.btn_save_alumb);

        obj.btn_share = (ProElement) source.findView($, proxy, R.id.btn_share);

    }

    public void unBind(T obj) {
        obj.iv_img = null;

        obj.btn_save_alumb = null;

        obj.btn_share = null;

    }
}
