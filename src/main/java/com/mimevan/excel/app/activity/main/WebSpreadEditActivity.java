/*
 * Hosts a spreadsheet editor page loaded from the app's assets in a WebView with the "YP" JS
 * bridge. When the page asks for a file, the WebView's callback is kept in mFilePathCallback and
 * an LFilePicker activity is started. onActivityResult then answers the callback with the picked
 * file or null, and clears it.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.WebJsBridge;

import java.io.File;
import java.util.List;

import max.main.ViewElement;

public class WebSpreadEditActivity extends AppBaseActivity {

    private final static int REQUESTCODE_FROM_FRAGMENT = 7956;

    ViewElement wl_main;
    WebJsBridge javaScriptManager;
    /**
     * Pending file-chooser callback; it is non-null only between onShowFileChooser and the
     * matching result.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    protected int onLayout() {
        return R.layout.activity_web_spread_edit;
    }

    @Override
    protected void onInit() {

        showNavBar("表格编辑");
        javaScriptManager = new WebJsBridge(appContext);
        wl_main.webResponsive();
        wl_main.webJSInterface(javaScriptManager, "YP");
        wl_main.webLoadUrl("file:///android_asset/excel/app.html");

        wl_main.toWebView().setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An earlier unanswered request is resolved with null before the new one replaces
                // it.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                new File(appContext.dirSDCard());
                new com.leon.lfilepickerlibrary.LFilePicker().withActivity(appContext.getActivity())
                        .withChooseMode(true)
                        .withStartPath(appContext.dirSDCard())
                        .withTitle("选择Excel文件")
                        .withIconStyle(1)
                        .withMutilyMode(false)
                        .withRequestCode(REQUESTCODE_FROM_FRAGMENT)
                        .start();
                // Returning true tells the WebView that the chooser is handled here and the
                // callback will be answered later.
                return true;
            }
        });
    }


    private String getRealFilePath(final Context context, final Uri uri) {
        return appContext.util().file().getRealPath(context, uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes, or with no pending callback, are ignored.
        if (requestCode == REQUESTCODE_FROM_FRAGMENT && mFilePathCallback != null) {

            if (data != null) {
                List<String> list = data.getStringArrayListExtra("paths");
                if (list == null || list.size() <= 0) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                    return;
                }
                // Only the first picked path is returned, as a file Uri.
                Uri uri = Uri.fromFile(new File(list.get(0)));
                mFilePathCallback.onReceiveValue(new Uri[]{uri});

            } else {
                mFilePathCallback.onReceiveValue(null);
            }

            mFilePathCallback = null;
        }
    }

    /**
     * Starts this screen through the inherited open helper.
     */
    public static void open() {
        open(WebSpreadEditActivity.class);
    }
}
