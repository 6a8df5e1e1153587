/*
 * Shows a remote PDF and offers save, share and print on a local copy of it. onInit starts two
 * independent jobs from the "url" extra. FileApi.downloadFile returns a URL that is wrapped, with
 * the user's token, into the web viewer page. FileDownloader fetches the same url into a unique
 * cache file. The web view stays transparent until the page calls onLoadFinish through the "YP"
 * bridge. The buttons act only after the cache download completes, and a failure in either job
 * shows a toast and closes the screen.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Context;
import android.content.Intent;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.JavascriptInterface;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.PDFPrintAdapter;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.WebJsBridge;
import com.mimevan.excel.manager.base.ApiResult;

import java.io.File;

import max.main.android.widget.MWebLayout;

import callback.ResultCallback;
import max.main.android.dialog.AlertDialogBuilder;
import app.account.AuthManager;
import app.account.FileApi;
import model.DownloadResult;
import util.ShareUtils;

public class PDFViewerActivity extends AppBaseActivity {

    Element wlMain;

    Element btn_save_alumb;

    Element btn_share;

    Element btn_print;

    Element tv_pdf_name;

    Element ll_file_info;

    AlertDialogBuilder mqActionSheetDialog = null;

    MWebLayout webLayout;
    /**
     * Only the download's completed callback sets this. Until then, save, share and print just
     * show a wait message, and a download error closes the screen.
     */
    boolean downloadFinish = false;

    /**
     * Local copy written by FileDownloader. It is set once in onInit and read by the save, share
     * and print buttons.
     */
    String cachePath;
    String url;
    String fileName;

    /**
     * For example, title "Report" gives dirCache/Report_<md5 of the current time>.pdf, so each
     * opening gets its own file name.
     */
    private String createRandomCachePath(String title) {
        return appContext.dirCache() + "/" + title + "_" + appContext.util().cipher().md5("" + appContext.util().time().now()) + ".pdf";
    }

    public static void open(String url, String title, String fileName) {
        Intent intent = new Intent(curr_max.getActivity(), PDFViewerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("fileName", fileName);
        curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void onInit() {

        String title = getIntent().getStringExtra("title");
        // This runs before the empty-title default below, so a null title yields a file named
        // "null_<hash>.pdf".
        String path = cachePath = createRandomCachePath(title);
        String url = this.url = getIntent().getStringExtra("url");


        fileName = getIntent().getStringExtra("fileName");

        // The "PDF" fallback is used by the nav bar, the name label and the default save name.
        if(appContext.util().str().isEmpty(title)) {
            title = "PDF";
        }

        // Only the nav bar title is cut to 26 characters; the name label below uses the full
        // title.
        showNavBar(appContext.util().str().truncate(title, 26), true);

        tv_pdf_name.text(title + ".pdf");

        wlMain.webResponsive();

        webLayout = wlMain.toView(MWebLayout.class);

        FileApi fileApi = FileApi.create(appContext);

        // The viewer page starts invisible with pull-to-refresh off. It is revealed only when the
        // page's script calls onLoadFinish.
        wlMain.opacity(0.0f);
        webLayout.setRefreshEnable(false);

        webLayout.getWebView().webJSInterface(new WebJsBridge(appContext) {
            @Override
            @JavascriptInterface
            public void openLoading() {
            }

            @JavascriptInterface
            public void onLoadFinish() {

                // Bridge methods run off the UI thread, so the opacity change is posted to the UI
                // thread.
                max.util().async().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wlMain.opacity(1.0f);
                    }
                });
            }
        }, "YP");

        // This request runs whether or not url is empty. On success the returned URL is
        // URL-encoded and passed as wpsurl, together with the auth token, to the web viewer page.
        fileApi.downloadFile(title, "pdf", url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {

                    DownloadResult downloadResult = result.getDataAs(DownloadResult.class);
                    String downloadUrl =  downloadResult.getUrl();

                    String viewerUrl = AppManager.create(appContext).buildWebUrl("office/index/app") + "?token=" +
                            AuthManager.create(appContext).getAuthResult().getUserAuth().getToken() + "&wpsurl=" + appContext.util().url().encode(downloadUrl);

                    wlMain.webLoadUrl(viewerUrl);
                } else {
                    appContext.toast(result.getMessage());
                    finish();
                }
            }
        });

        if(appContext.util().str().isNotEmpty(url)) {
            // The time query parameter makes each request URL different. The file is written to
            // path, which is the same value as cachePath.
            FileDownloader.getImpl().create(url + "?time=" + appContext.util().time().now()).setPath(path).setListener(new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {

                }

                @Override
                protected void progress(BaseDownloadTask baseDownloadTask, int i, int i1) {

                }

                @Override
                protected void completed(BaseDownloadTask baseDownloadTask) {
                    downloadFinish = true;
                }

                @Override
                protected void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {

                }

                @Override
                protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                    appContext.toast("PDF加载失败！");
                    // Closes the screen even if the web viewer has already shown the document.
                    finish();
                }

                @Override
                protected void warn(BaseDownloadTask baseDownloadTask) {

                }

                @Override
                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                }

                @Override
                protected void blockComplete(BaseDownloadTask task) {

                }
            }).start();
        } else {
            // An empty url ends the screen at once, although the downloadFile request above was
            // still sent.
            appContext.toast("PDF加载失败！");
            finish();
        }

        // A separate local captures the final title for the save lambda.
        String saveName = title;

        btn_save_alumb.click(event -> {
            if(downloadFinish) {
                // Hands the cached copy as the source and the title (without extension) as the
                // default file name.
                PDFSaveAsMobileActivity.open(cachePath, saveName);
            } else {
                appContext.toast("请稍等，PDF正在加载中...");
            }
        });

        btn_share.click(event -> {
            if(downloadFinish) {
                // A new sheet is built on each tap, and its item handlers dismiss it through this
                // field.
                mqActionSheetDialog = new AlertDialogBuilder.Builder(appContext.getContext())
                        .setTitle("选择分享方式")
                        .setCancelListener(view -> mqActionSheetDialog.dismiss())
                        .addItem("分享到QQ", view -> {

                            ShareUtils.shareToQQ(appContext.getContext(), new File(this.cachePath));
                            mqActionSheetDialog.dismiss();
                        })
                        .addItem("分享到微信", view -> {

                            ShareUtils.shareToWeChat(appContext.getContext(), new File(this.cachePath));
                            mqActionSheetDialog.dismiss();
                        })
                        .build();

                mqActionSheetDialog.show();
            } else {
                appContext.toast("请稍等，PDF正在加载中...");
            }
        });

        btn_print.click(event -> {
            if(downloadFinish) {
                printPDF(cachePath);
            } else {
                appContext.toast("请稍等，PDF正在加载中...");
            }
        });


    }

    protected int onLayout() {
        return R.layout.activity_pdf_viewer;
    }


    /**
     * Sends the file at filePath to the system print service as a colour job; PDFPrintAdapter
     * supplies the document content.
     */
    void printPDF(String filePath) {
        PrintManager printManager = (PrintManager)getSystemService(Context.PRINT_SERVICE);
        String jobName = "test pdf print";
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        printManager.print(jobName, new PDFPrintAdapter(PDFViewerActivity.this, filePath), builder.build());
    }
}
