/*
 * Finds cv_main, iv_share, iv_collection and rl_jiqiao_box in the binding source by id, casts each
 * to ProElement and stores it in the TabHomeJiqiaoFragment field of the same name.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeJiqiaoFragment$MQBinder<T extends TabHomeJiqiaoFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object source, T target) {
        target.cv_main = (ProElement) (finder.findView($, source, R.id.cv_main));
        target.iv_share = (ProElement) (finder.findView($, source, R.id.iv_share));
        target.iv_collection = (ProElement) (finder.findView($, source, R.id.iv_collection));
        target.rl_jiqiao_box = (ProElement) (finder.findView($, source, R.id.rl_jiqiao_box));
    }

    @Override
    public void unBind(T target) {
        // unBind nulls the same four fields, so the fragment holds no view references afterwards,
        // and any later click or image call on them throws NullPointerException.
        target.cv_main = null;
        target.iv_share = null;
        target.iv_collection = null;
        target.rl_jiqiao_box = null;
    }
}
