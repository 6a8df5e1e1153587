package com.mimevan.excel.main.activity;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class JiqiaoDetailActivity$MQBinder<T extends JiqiaoDetailActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object result, T ref) {
        // Each id must match the field's annotation, and the view must be a ProElement.
        ref.iv_share = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.iv_share);
        ref.iv_collection = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.iv_collection);
        ref.wvArticleDetail = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.wv_article_detail);
    }

    @Override
    public void unBind(T ref) {
        ref.iv_share = null;
        ref.iv_collection = null;
        ref.wvArticleDetail = null;
    }

}
