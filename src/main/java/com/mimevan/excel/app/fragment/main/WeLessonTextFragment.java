/*
 * Shows a lesson item's description as HTML in a web view element. onInit sets the element up with
 * a JS bridge exposed as "YP" and the bridge's link client, then renders any model stored earlier.
 * setLessonItem stores the model but renders only once the element is bound.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.manager.app.WebJsBridge;

import com.mimevan.excel.model.response.LessonItemModel;

import max.main.ViewElement;

public class WeLessonTextFragment extends BaseFragment {
    Element wv_welesson_text;

    LessonItemModel model;

    @Override
    public void onInit(ViewElement $) {
        wv_welesson_text.webResponsive();
        wv_welesson_text.webJSInterface(WebJsBridge.instance(appContext), "YP");
        wv_welesson_text.webViewClient(WebJsBridge.instance(appContext).linkClient());

        setLessonItem(model);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_welesson_text;
    }

    public void setLessonItem(LessonItemModel model) {
        this.model = model;

        if(model != null && wv_welesson_text != null) {
            // detail.html is used as a template: its {CONTENT} placeholder is replaced with the
            // description text exactly as given.
            String html = appContext.assetsFile("detail.html");
            html = html.replace("{CONTENT}", model.getDescript());

            wv_welesson_text.webLoadHtml(html);
        }
    }
}
