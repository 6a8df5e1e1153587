/*
 * Builds a transparent loading overlay: the constructor inflates its layout into itself and binds
 * the web view element. It then shows the bundled loading.html page in that web view with the
 * background cleared, so only the page's content is visible.
 */
package com.mimevan.ppt.main.view;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mimevan.ppt.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class CustomLoadingView extends RelativeLayout {
    MQElement rootElement;

    @MQBindElement(R.id.wvLoading)
    MQElement webElement;

    public CustomLoadingView(Context context) {
        super(context);

        rootElement = new MQElement(this);
        rootElement.layoutInflateResId(R.layout.view_custom_loading, rootElement);

        // Binding fills webElement, so it has to run before any of the web view calls below.
        rootElement.binder(this);

        rootElement.toView(RelativeLayout.class).setBackgroundColor(Color.TRANSPARENT);

        webElement.webResponsive();
        webElement.webLoadHtml(rootElement.assetsFile("loading.html"));
        webElement.toView(WebView.class).setBackgroundColor(0);
        webElement.toView(WebView.class).getBackground().setAlpha(0);

    }

}
