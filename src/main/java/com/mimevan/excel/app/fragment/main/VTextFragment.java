/*
 * Shows an article's HTML inside a web view. onInit configures the view and its script bridge,
 * then replays any article given earlier through setArticle.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.manager.app.WebJsBridge;
import com.mimevan.excel.model.response.ArticleModel;

import max.main.ViewElement;

public class VTextFragment extends BaseFragment {
    Element wv_lesson_detail_content;

    ArticleModel model;

    @Override
    public void onInit(ViewElement $) {
        wv_lesson_detail_content.webResponsive();
        wv_lesson_detail_content.webJSInterface(WebJsBridge.instance(appContext), "YP");
        wv_lesson_detail_content.webViewClient(WebJsBridge.instance(appContext).linkClient());

        setArticle(model);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_v_text;
    }

    public void setArticle(ArticleModel model) {
        this.model = model;
        // The model is stored before the check, so an article given before the view is bound is
        // kept and rendered when onInit calls setArticle again.
        if(model == null || wv_lesson_detail_content == null)
            return;

        // The {CONTENT} placeholder in the asset template is replaced with the article body.
        String html = appContext.assetsFile("detail.html")
                .replace("{CONTENT}", model.getContent());

        wv_lesson_detail_content.webLoadHtml(html);
    }
}
