/*
 * Renders a lesson item's description inside the detail.html template in a web element.
 * setLessonItem stores the item and renders only when the element is already bound. onInit first
 * sets up responsive layout and the JavaScript bridge, then renders the stored item, so the item
 * may arrive before or after the view exists.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.app.web.WebBridge;
import com.mimevan.excel.services.AppServices;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.LessonItemModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class WeLessonTextFragment extends BaseFragment {

    @MQBindElement(R.id.wv_welesson_text)
    ProElement wv_welesson_text;

    LessonItemModel model;

    public void setLessonItem(LessonItemModel model) {
        this.model = model;
        if(model != null && wv_welesson_text != null) {
            String html = $.assetsFile("detail.html").replace("{CONTENT}", model.getDescript());
            wv_welesson_text.webLoadHtml(html);
        }
    }

    @Override
    public void onInit(MQElement element) {
        wv_welesson_text.webResponsive();
        wv_welesson_text.webJSInterface(AppServices.instance($).jsInterface(), WebBridge.WEB_JS_OBJECT_ANDROID);
        setLessonItem(model);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_welesson_text;
    }
}
