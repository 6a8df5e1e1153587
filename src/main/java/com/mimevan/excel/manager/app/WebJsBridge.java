/*
 * Exposes methods that page JavaScript can call on a WebView, plus a WebViewClient that hands link
 * clicks to AppManager. These calls open app screens, fire app events, show an image viewer,
 * resize the WebView, or stop the refresh and load-more states of the current WebBrowserActivity.
 * The WebView field is needed only by setWebViewHeight and is set by the two-argument constructor
 * or setWebView. UI work is routed through threadMain, event listeners or view.post, since
 * JavaScript interface calls do not arrive on the main thread.
 */
package com.mimevan.excel.manager.app;

import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.activity.main.CoinChangeActivity;
import com.mimevan.excel.app.activity.main.LessonPlayerActivity;
import com.mimevan.excel.app.activity.main.LoginActivity;
import com.mimevan.excel.app.activity.main.ResourceActivity;
import com.mimevan.excel.app.activity.main.VideoActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.app.activity.main.WeLessonActivity;
import com.mimevan.excel.app.activity.main.WebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import imagepreview.ImagePreview;
import max.main.AppContext;
import max.main.manager.EventManager;
import max.main.manager.JavascriptManager;

public class WebJsBridge extends JavascriptManager {
    AppManager appManager;
    WebView webView;
    public WebJsBridge(AppContext appContext, WebView webView) {
        super(appContext);
        // The AppManager is built from the inherited max context, not from the appContext
        // argument.
        appManager = AppManager.create(max);
        this.webView = webView;
    }

    public WebJsBridge(AppContext appContext) {
        super(appContext);
        appManager = AppManager.create(max);
    }

    public static WebJsBridge instance(AppContext appContext, WebView webView) {
        return new WebJsBridge(appContext, webView);
    }

    public static WebJsBridge instance(AppContext appContext) {
        return new WebJsBridge(appContext);
    }

    /** Sends the links a page opens to the system browser, so no other site gets this bridge. */
    public WebViewClient linkClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Strings that the URL utility rejects return false, so the WebView loads them
                // itself; real URLs go to openUrl, and returning true stops the WebView from
                // loading them.
                if (!max.util().url().isUrl(url)) {
                    return false;
                }
                appManager.openUrl(url);
                return true;
            }
        };
    }

    @JavascriptInterface
    public void vip() {
        // Opening the screen is deferred to the main thread through threadMain; changeVip does the
        // same.
        max.threadMain(new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event evt) {
                VipActivity.open();
            }
        });
    }

    @JavascriptInterface
    public void changeVip() {
        max.threadMain(new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event evt) {
                CoinChangeActivity.openChange();
            }
        });
    }
    @JavascriptInterface
    public void login() {
        // Registers a listener under a fixed event name and then fires that name at once;
        // loadError, loadSuccess and loadDone follow the same pattern.
        max.setEvent("webview_login", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event evt) {
                LoginActivity.open();
            }
        });

        max.fireEvent("webview_login", true);
    }

    @JavascriptInterface
    public void fireEvent(String event) {
        // Fires any app event whose name the page passes in.
        max.fireEvent(event);
    }

    @JavascriptInterface
    public void lesson(String url) {
        LessonPlayerActivity.open(url);
    }

    @JavascriptInterface
    public void videoJiqiao(String url) {
        VideoActivity.open(url);
    }

    @JavascriptInterface
    public void welesson(String url) {
        WeLessonActivity.open(url);
    }

    @JavascriptInterface
    public void article(String url) {
        ArticleDetailActivity.open(url);
    }

    @JavascriptInterface
    public void file(String url) {
        ResourceActivity.open(url);
    }

    @JavascriptInterface
    public void openUrlInApp(String url) {
        // Opens the URL in the app's own browser activity rather than in the outside app that
        // linkClient uses.
        appManager.openInBrowser(url);
    }

    void setFooterMessage(String message) {
        // Reaches the footer by casting the web layout to XRefreshView; any failure along that
        // chain is printed and ignored, so a missing activity or view leaves the message unset.
        try {
            WebBrowserActivity webBrowserActivity = max.getActivity(WebBrowserActivity.class);
            if(webBrowserActivity != null) {
                webBrowserActivity.getWebLayout().toView(com.andview.refreshview.XRefreshView.class)
                        .getFooterView(com.andview.refreshview.XRefreshViewFooter.class).setMessage(message);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setHeaderMessage(String message) {
        try {
            WebBrowserActivity webBrowserActivity = max.getActivity(WebBrowserActivity.class);
            if(webBrowserActivity != null) {
                webBrowserActivity.getWebLayout().toView(com.andview.refreshview.XRefreshView.class)
                        .getHeaderView(com.andview.refreshview.XRefreshViewHeader.class).setMessage(message);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setMessage(String message) {
        // Header and footer are updated separately and each catches its own errors, so a failure
        // on one still lets the other be set.
        setHeaderMessage(message);
        setFooterMessage(message);
    }

    @JavascriptInterface
    public void loadError(String message) {
        max.setEvent("webview_load_error", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event evt) {
                WebBrowserActivity webBrowserActivity = max.getActivity(WebBrowserActivity.class);
                if(webBrowserActivity != null) {
                    // A load error stops both load-more and refresh and shows the message, while
                    // loadSuccess and loadDone only stop load-more.
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                    webBrowserActivity.getWebLayout().refreshStop();
                    setMessage(message);
                }
            }
        });

        max.fireEvent("webview_load_error", true);
    }

    @JavascriptInterface
    public void loadSuccess() {
        max.setEvent("webview_load_success", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event evt) {
                WebBrowserActivity webBrowserActivity = max.getActivity(WebBrowserActivity.class);
                if(webBrowserActivity != null) {
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                }
            }
        });

        max.fireEvent("webview_load_success", true);
    }

    @JavascriptInterface
    public void loadDone() {
        max.setEvent("webview_load_done", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event evt) {
                WebBrowserActivity webBrowserActivity = max.getActivity(WebBrowserActivity.class);
                if(webBrowserActivity != null) {
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                }
            }
        });

        max.fireEvent("webview_load_done", true);
    }


    @JavascriptInterface
    public void showImage(ArrayList<String> images, int currentIndex) {
        // Opens an image viewer over the current activity with an indicator and long-press saving,
        // starting at currentIndex.
        new ImagePreview.Builder(max.getActivity())
                .images(images)
                .showIndicator(true)
                .currentIndex(currentIndex)
                .saveOnLongPress(true)
                .show();
    }

    @JavascriptInterface
    public void showImageList(List<String> images, int currentIndex) {
        showImage((ArrayList<String>) images, currentIndex);
    }

    @JavascriptInterface
    public void showImage(String imageString, int currentIndex) {
        // image urls arrive joined by '|'
        String[] imageList =  imageString.split("\\|");

        ArrayList<String> images = new ArrayList<>();
        for(String image : imageList)
            images.add(image);

        showImage(images, currentIndex);

    }

    @JavascriptInterface
    public void setWebViewHeight(String height)
    {
        try {
            final WebView view = webView;
            // the page reports a CSS height; only its integer part is used
            final int px = Integer.parseInt(height.split("[.]")[0]);

            // The resize is posted to the WebView so that it runs on the view's UI thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    float scale = view.getContext().getResources().getDisplayMetrics().density;
                    // CSS pixels are scaled by screen density and 5 pixels are added, so 123 at
                    // density 2.0 gives 251.
                    params.height = (int) (px * scale) + 5;
                    view.setLayoutParams(params);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
