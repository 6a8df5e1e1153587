/*
 * Looks up the share button, the collection button and the article web view by id, stores each as
 * an Element field, and clears them on unBind.
 */
package com.mimevan.excel.app.activity.main;

import max.main.AppContext;
import max.main.manager.BindManager;

public class JiqiaoDetailActivity$MBinder<T extends JiqiaoDetailActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder source, Object result, T ref) {
        // Each id must match the field's annotation, and the view must be an Element.
        ref.iv_share = (com.mimevan.excel.app.Element) source.find($, result, com.mimevan.excel.R.id.iv_share);
        ref.iv_collection = (com.mimevan.excel.app.Element) source.find($, result, com.mimevan.excel.R.id.iv_collection);
        // The field name wvArticleDetail differs from the id wv_article_detail, so renaming either
        // one means changing this line.
        ref.wvArticleDetail = (com.mimevan.excel.app.Element) source.find($, result, com.mimevan.excel.R.id.wv_article_detail);
    }

    /**
     * Clears the same three fields that bind set.
     */
    public void unBind(T ref) {
        ref.iv_share = null;
        ref.iv_collection = null;
        ref.wvArticleDetail = null;
    }

}
