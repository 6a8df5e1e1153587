/*
 * Shows a web page or an HTML string taken from intent extras inside an MWebLayout, with a close
 * button, pull-to-refresh and optional load-more, and exposes a JS bridge to pages as "YP". Query
 * parameters on the current URL switch features: disablePull=1 turns the pull gestures off and
 * enableloadmore=1 turns load-more on, so href recomputes both on each navigation. Links on the
 * starting host stay in the view, while other hosts are passed to AppManager.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.WebJsBridge;

import java.util.Map;

import max.main.ViewElement;
import max.main.android.widget.MWebLayout;

public class WebBrowserActivity extends BaseActivity {
    ViewElement wlMain;
    public static final String STRING_EXTRA_URL = "STRING_EXTRA_URL";
    public static final String STRING_EXTRA_HTML = "STRING_EXTRA_HTML";
    public static final String STRING_EXTRA_TITLE = "STRING_EXTRA_TITLE";

    WebJsBridge javaScriptManager;
    /**
     * Last URL loaded here; pull-to-refresh reloads it.
     */
    String currentUrl = "";
    String title = "";

    public ViewElement getWebLayout() {
        return wlMain;
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_web_browser;
    }

    /**
     * Example: a URL ending in ?disablePull=1 disables both pull directions and makes load-more
     * silent; a null currentUrl disables them as well.
     */
    void enablePull() {
        boolean enablePull = currentUrl != null;
        if (currentUrl != null) {
            Map<String, String> query = appContext.util().url().getQueryParams(currentUrl);
            if(query.containsKey("disablePull") && query.get("disablePull").equals("1")) {
                enablePull = false;
            }
        }
        wlMain.toView(MWebLayout.class).setEnableScrollPullDown(enablePull);
        wlMain.toView(MWebLayout.class).setEnableScrollPullUp(enablePull);
        wlMain.toView(MWebLayout.class).setSilenceLoadMore(!enablePull ? true : false);
    }

    @Override
    protected void onInit() {

        showNavBar();

        showNavBarLeftButton(R.mipmap.nav_icon_close, new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement webLayout) {
                finish();
            }
        });

        javaScriptManager = WebJsBridge.instance(appContext);

        Intent intent = getIntent();
        String url = intent.getStringExtra(STRING_EXTRA_URL);
        String html = intent.getStringExtra(STRING_EXTRA_HTML);
        title = intent.getStringExtra(STRING_EXTRA_TITLE);

        setNavBarTitle(appContext.util().str().truncate(title, 26));

        MWebLayout mWebLayout = wlMain.toView(MWebLayout.class);
        // 8 is View.GONE, hiding the progress bar.
        mWebLayout.getProgress().visible(8);
        mWebLayout.setRefreshEnable(true);

        currentUrl = url;

        mWebLayout.setOnPullRefreshListener(new MWebLayout.PullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshUrl(currentUrl, html);
            }

            // Load-more calls the page's own loadData(false) script rather than loading a new URL.
            @Override
            public void onLoadMore(boolean initView) {
                wlMain.webLoadUrl("javascript:loadData(false);");
            }
        });

        wlMain.webOnLoadFinishListener(new MWebLayout.WebLoadFinishListener() {
            @Override
            public void onLoadFinish(ViewElement webPage) {
                String webTitle = wlMain.webTitle();

                // A title from the intent wins over the page title; either one is cut to 26
                // characters.
                if (appContext.util().str().isNotBlank(WebBrowserActivity.this.title)) {
                    setNavBarTitle(appContext.util().str().truncate(WebBrowserActivity.this.title, 26));
                } else {
                    setNavBarTitle(appContext.util().str().truncate(webTitle, 26));
                }
            }
        });

        mWebLayout.getWebView().webJSInterface(javaScriptManager, "YP");

        supportLoadMore(url);

        // Host of the starting URL; it is null when only HTML was given, and then only links
        // without a host count as local.
        final String trustedHost = url != null ? Uri.parse(url).getHost() : null;

        wlMain.webViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Handles only strings the URL util accepts; for others it returns false and the
                // WebView loads them itself.
                boolean isUrl = appContext.util().url().isUrl(url);
                if(isUrl) {
                    if (!TextUtils.equals(trustedHost, Uri.parse(url).getHost())) {
                        AppManager.create(appContext).openUrl(url);
                        return true;
                    }
                    Map<String, String> map = appContext.util().url().getQueryParams(url);

                    // Same-host links with openNewWindow=1 go to the external browser; others load
                    // in this view.
                    if (map.containsKey("openNewWindow") && map.get("openNewWindow").equals("1")) {
                        open(url);
                    } else {
                        href(url);
                    }
                    return true;
                }
                return false;
            }
        });

        refreshUrl(currentUrl, html);
    }

    /**
     * setLoadComplete(false) resets the layout's load state before each reload; an empty URL falls
     * back to the HTML extra.
     */
    void refreshUrl(String url, String html) {
        wlMain.toView(MWebLayout.class).setLoadComplete(false);
        if (appContext.util().str().isNotEmpty(url)) {
            appContext.util().log().debug(WebBrowserActivity.class, "current web view url = " + url);
            href(url);
        } else {
            enablePull();
            wlMain.webLoadHtml(html);
        }
    }

    void open(String url) {
        AppManager.create(appContext).openInBrowser(url);
    }

    void href(String url) {
        // Recorded before loading so a later refresh and the pull and load-more checks use this
        // URL.
        currentUrl = url;

        wlMain.webLoadUrl(url);

        enablePull();
        supportLoadMore(url);
    }

    void supportLoadMore(String url) {

        boolean supportLoadMore = false;
        if (url != null) {
            Map<String, String> queryMap = appContext.util().url().getQueryParams(url);
            if(queryMap.containsKey("enableloadmore") && queryMap.get("enableloadmore").equals("1")) {
                supportLoadMore = true;
            }
        }

        wlMain.loadMoreEnable(supportLoadMore);
        wlMain.toView(MWebLayout.class).setAutoLoadMore(supportLoadMore);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it walks the web history first and closes the screen only at
        // its start.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            webViewBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void webViewBack() {
        if (wlMain.webCanGoBack()) {
            wlMain.webGoBack();
        } else {
            finish();
        }
    }
}
