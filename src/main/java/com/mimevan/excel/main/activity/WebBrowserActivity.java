/*
 * Shows either a web page or an HTML string inside a pull-to-refresh web layout, with a close
 * button and a title from the intent or the page. Query flags in the URL drive behaviour:
 * disablePull=1 turns pulling off, enableloadmore=1 turns on load-more, which calls the page's
 * loadData(false), and openNewWindow=1 sends a link to the app router instead of loading it in
 * place. refreshUrl picks between currentUrl and the HTML, and back steps through web history
 * before closing.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimevan.excel.R;
import com.mimevan.excel.common.upload.ImageUploader;
import com.mimevan.excel.common.web.WebBridge;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.web.script.JavaScriptManagerBase;

import java.util.Map;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.web.MQWebLayout;

public class WebBrowserActivity extends BaseMainActivity
{
  /**
   * Intent extra keys; onInit reads them using the same literal strings.
   */
  public static final String STRING_EXTRA_HTML = "STRING_EXTRA_HTML";
  public static final String STRING_EXTRA_TITLE = "STRING_EXTRA_TITLE";
  public static final String STRING_EXTRA_URL = "STRING_EXTRA_URL";

  @MQBindElement(R.id.wlMain)
  MQElement wlMain;
  String currentUrl = "";
  JavaScriptManagerBase javaScriptManager;
  String title = "";

  void open(String url)
  {
    AppServices.of(this.$).router().openUrl(url);
  }

  /**
   * Enables pull-down, pull-up and non-silent load-more unless currentUrl carries disablePull=1,
   * e.g. "page?disablePull=1". A null currentUrl turns all of them off.
   */
  void enablePull()
  {
    if (this.currentUrl != null)
    {
      Map<String, String> params = this.$.util().url().params(this.currentUrl);
      if (!params.containsKey("disablePull") || !params.get("disablePull").equals("1"))
      {
        this.wlMain.toView(MQWebLayout.class).setEnableScrollPullDown(true);
        this.wlMain.toView(MQWebLayout.class).setEnableScrollPullUp(true);
        this.wlMain.toView(MQWebLayout.class).setSilenceLoadMore(false);
        return;
      }
    }
    this.wlMain.toView(MQWebLayout.class).setEnableScrollPullDown(false);
    this.wlMain.toView(MQWebLayout.class).setEnableScrollPullUp(false);
    this.wlMain.toView(MQWebLayout.class).setSilenceLoadMore(true);
  }

  public MQElement getWebLayout()
  {
    return this.wlMain;
  }

  /**
   * In-place navigation goes through here, so currentUrl, which a refresh reloads, follows the
   * latest page, and the pull and load-more settings follow its flags.
   */
  void href(String url)
  {
    this.currentUrl = url;
    this.wlMain.webLoadUrl(url);
    enablePull();
    supportLoadMore(url);
  }

  @Override
  protected void onInit()
  {
    showNavBar();
    showNavBarLeftButton(R.mipmap.nav_icon_close, new MQElement.MQOnClickListener()
    {
      @Override
      public void onClick(MQElement element)
      {
        WebBrowserActivity.this.finish();
      }
    });
    this.javaScriptManager = AppServices.of(this.$).javaScriptManager();
    Intent intent = getIntent();
    final String url = intent.getStringExtra("STRING_EXTRA_URL");
    final String html = intent.getStringExtra("STRING_EXTRA_HTML");
    this.title = intent.getStringExtra("STRING_EXTRA_TITLE");
    // The title from the intent is cut to 26 characters for the nav bar.
    setNavBarTitle(this.$.util().str().cut(this.title, 26));
    MQWebLayout webLayout = this.wlMain.toView(MQWebLayout.class);
    webLayout.getProgress().visible(8);
    webLayout.setRefreshEnable(true);
    this.currentUrl = url;
    webLayout.setOnPullRefreshListener(new MQWebLayout.MQOnPullRefreshListener()
    {
      @Override
      public void onLoadMore(boolean silent)
      {
        // Load-more runs the page's own loadData(false) script instead of fetching a new URL.
        WebBrowserActivity.this.wlMain.webLoadUrl("javascript:loadData(false);");
      }

      @Override
      public void onRefresh()
      {
        // A refresh reloads currentUrl, or the intent HTML when currentUrl is blank.
        WebBrowserActivity.this.refreshUrl(WebBrowserActivity.this.currentUrl, html);
      }
    });
    this.wlMain.webOnLoadFinishListener(new MQWebLayout.OnLoadFinishListener()
    {
      @Override
      public void onLoadFinish(MQElement element)
      {
        String webTitle = WebBrowserActivity.this.wlMain.webTitle();
        // The page title is used only when the intent gave no title.
        if (WebBrowserActivity.this.$.util().str().isBlank(WebBrowserActivity.this.title))
          WebBrowserActivity.this.setNavBarTitle(WebBrowserActivity.this.$.util().str().cut(webTitle, 26));
      }
    });
    this.wlMain.webOnCutImageListener(new MQWebLayout.OnCutImageListener()
    {
      @Override
      public void onFinish(Uri[] uris)
      {
        // Each cropped image is turned into a file path and uploaded.
        for (Uri uri : uris)
          ImageUploader.upload(WebBrowserActivity.this.$.util().file().path(WebBrowserActivity.this.$.getContext(), uri));
      }
    });
    // Makes javaScriptManager available to page scripts under WebBridge.INTERFACE_NAME.
    webLayout.getWebViewElement().webJSInterface(this.javaScriptManager, WebBridge.INTERFACE_NAME);
    this.wlMain.webViewClient(new WebViewClient()
    {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        // Valid URLs are always handled here and consumed; any others are left to the WebView's
        // default loading.
        if (WebBrowserActivity.this.$.util().url().vaild(url))
        {
          Map<String, String> params = WebBrowserActivity.this.$.util().url().params(url);
          if ((params.containsKey("openNewWindow")) && (params.get("openNewWindow").equals("1")))
            WebBrowserActivity.this.open(url);
          else
            WebBrowserActivity.this.href(url);
          return true;
        }
        return false;
      }
    });
    refreshUrl(this.currentUrl, html);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((keyCode == 4) && (event.getAction() == 0))
    {
      webViewBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected int onLayout()
  {
    return R.layout.activity_web_browser;
  }

  void refreshUrl(String url, String html)
  {
    // Resets the load-complete state before each load. A non-blank url takes priority; otherwise
    // the pull settings are worked out again and the HTML is loaded.
    this.wlMain.toView(MQWebLayout.class).setLoadComplete(false);
    if (this.$.util().str().isNotBlank(url))
    {
      this.$.util().log().debug(WebBrowserActivity.class, "current web view url = " + url);
      href(url);
      return;
    }
    enablePull();
    this.wlMain.webLoadHtml(html);
  }

  void supportLoadMore(String url)
  {
    boolean enable = false;
    Map<String, String> params;
    // Both load-more switches go on only for enableloadmore=1; any other value, a missing key or a
    // null url turns both off.
    if ((url != null) && ((params = this.$.util().url().params(url)).containsKey("enableloadmore")) && (params.get("enableloadmore").equals("1")))
      enable = true;
    this.wlMain.loadMoreEnable(enable);
    this.wlMain.toView(MQWebLayout.class).setAutoLoadMore(enable);
  }

  /**
   * Steps back through the WebView history and closes the screen only when there is no earlier
   * page.
   */
  public void webViewBack()
  {
    if (this.wlMain.webCanGoBack())
    {
      this.wlMain.webGoBack();
      return;
    }
    finish();
  }
}
