/*
 * Shows an article's HTML content in a web element. onInit sets up responsive layout and the
 * JavaScript bridge, then renders any model stored earlier. setArticle stores the model and
 * renders right away only once the element is bound, so callers may supply the article before or
 * after the view exists.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.app.web.WebBridge;
import com.mimevan.excel.services.AppServices;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class VTextFragment extends BaseFragment {

    @MQBindElement(R.id.wv_lesson_detail_content)
    ProElement wv_lesson_detail_content;

    ArticleModel model;

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onInit(MQElement element) {
        wv_lesson_detail_content.webResponsive();
        wv_lesson_detail_content.webJSInterface(AppServices.instance($).jsInterface(), WebBridge.WEB_JS_OBJECT_ANDROID);
        setArticle(model);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_v_text;
    }

    public void setArticle(ArticleModel model) {
        this.model = model;
        if(model != null && wv_lesson_detail_content != null) {
            // Every {CONTENT} occurrence in the detail.html asset is replaced with the article's
            // content before loading.
            String html = $.assetsFile("detail.html").replace("{CONTENT}", model.getContent());
            wv_lesson_detail_content.webLoadHtml(html);
        }
    }
}
