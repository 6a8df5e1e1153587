/*
 * Shows a transparent loading animation: it inflates its layout into itself, binds the web view,
 * and loads the bundled loading.html page into that web view. The backgrounds of the container and
 * the web view are cleared so only the page content shows over whatever lies beneath.
 */
package com.valsanor.officeedu.main.view;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.valsanor.officeedu.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

/**
 * 自定义加载视图
 */
public class CustomLoadingView extends RelativeLayout {

    MQElement rootElement;
    @MQBindElement(R.id.wvLoading)
    MQElement webView;

    public CustomLoadingView(Context context) {
        super(context);
        // 填充视图
        rootElement = new MQElement(this);
        rootElement.layoutInflateResId(R.layout.view_custom_loading, rootElement);
        // This fills the annotated webView field, so it must run before any of the webView calls
        // below.
        rootElement.binder(this);
        rootElement.toView(RelativeLayout.class).setBackgroundColor(0x00000000);
        webView.webResponsive();
        webView.webLoadHtml(rootElement.assetsFile("loading.html"));
        webView.toView(WebView.class).setBackgroundColor(Color.TRANSPARENT);
        // Setting alpha to 0 on the background drawable also clears any background the WebView
        // still draws behind the page.
        webView.toView(WebView.class).getBackground().setAlpha(0);
    }

}
