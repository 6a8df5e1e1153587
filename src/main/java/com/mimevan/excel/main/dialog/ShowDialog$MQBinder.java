package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ShowDialog$MQBinder<T extends ShowDialog> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, Object proxy, T t) {
        t.tvDescription = (ProElement) source.findView(mq, proxy, R.id.tv_description);
        t.rlMain = (ProElement) source.findView(mq, proxy, R.id.rl_main);
        t.tvKtVip = (ProElement) source.findView(mq, proxy, R.id.tv_kt_vip);
        t.tvClose = (ProElement) source.findView(mq, proxy, R.id.tv_close);
    }

    @Override
    public void unBind(T t) {
        t.tvDescription = null;
        t.rlMain = null;
        t.tvKtVip = null;
        t.tvClose = null;
    }
}
