/*
 * Turns the result of a PDF conversion request into either a print job or a viewer screen. On
 * success with preview, it downloads the PDF from the returned URL into a uniquely named cache
 * file and opens the system print dialog on it. Without preview, it opens PDFViewerActivity with
 * the URL, title and openid. Each branch records a stat event. closeLoading runs on download
 * completion, error or warn, and directly in the other branches. Failures show a toast.
 */
package com.mimevan.excel.manager.main.ui;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.excel.app.activity.main.PDFViewerActivity;
import com.mimevan.excel.app.adapter.main.PDFPrintAdapter;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;

import model.PdfConvertResult;

import max.main.AppContext;

public class PdfPrintPresenter extends BaseManager {
    private PdfPrintPresenter(AppContext appContext) {
        super(appContext);
    }

    public static PdfPrintPresenter create(AppContext appContext) {
        return new PdfPrintPresenter(appContext);
    }



    /**
     * Builds cacheDir/title_md5(now).pdf, so "Report" becomes "<cache>/Report_<hash>.pdf" with a
     * new hash as the time moves on.
     */
    private String buildPdfPath(String title) {
        String file = appContext.dirCache() + "/" + title + "_" + appContext.util().cipher().md5(appContext.util().time().now() + "");

        return file + ".pdf";
    }

    /**
     * folderPath is the full path of the downloaded PDF file, which PDFPrintAdapter reads. Only
     * color mode is set; other print attributes are left to the print dialog.
     */
    void printPdf(final String folderPath) {

        //Create a new instance of PrintManager
        PrintManager printManager=(PrintManager)appContext.getContext()
                .getSystemService(Context.PRINT_SERVICE);

        //Create a new instance of PrintDocumentAdapter
        PrintDocumentAdapter printAdapter=new PDFPrintAdapter(appContext.getContext(),folderPath);

        //Create a new instance of PrintAttributes

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        printManager.print("test pdf print",printAdapter,
                builder.build());

    }

    public void handleResult(ApiResult apiResult, boolean preview, String title) {
        if (apiResult.isSuccess()) {

            // The URL is used both for the download and for the viewer; the openid goes only to
            // the viewer.
            String pdf = apiResult.getDataAs(PdfConvertResult.class).getUrl();
            String wechat_openid = apiResult.getDataAs(PdfConvertResult.class).getWechat_openid();

            if (preview) {
                AppStatManager.create(appContext).recordEvent("8205", "打印预览成功");

                // The path is fixed before the download starts so the completed callback prints
                // the same file.
                final String path = buildPdfPath(title);

                // 预览的时候下载完成后可以打印
                FileDownloader.getImpl().create(pdf + "?time=" + appContext.util().time().now()).setPath(path).setListener(new FileDownloadListener() {
                    // pending, progress, paused and connected are ignored; only completed, error
                    // and warn end the flow.
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The print dialog is opened on the finished file before the loading
                        // indicator is closed.
                        printPdf(path);

                        appContext.closeLoading();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        appContext.toast("预览失败，请重试");

                        appContext.closeLoading();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                    }

                    // A warn callback is handled exactly like error.
                    @Override
                    protected void warn(BaseDownloadTask task) {
                        appContext.toast("预览失败，请重试");

                        appContext.closeLoading();
                    }
                }).start();
            }
            else {
                // Without preview nothing is downloaded; the viewer gets the remote URL.
                AppStatManager.create(appContext).recordEvent("8204", "生成PDF成功");

                appContext.closeLoading();
                PDFViewerActivity.open(pdf, title, wechat_openid);
            }
        }
        else {
            // The failure event depends on the preview flag, and the toast shows the server's
            // message.
            if (preview) {
                AppStatManager.create(appContext).recordEvent("8203", "打印预览失败");
            }
            else {
                AppStatManager.create(appContext).recordEvent("8202", "生成PDF失败");
            }

            appContext.closeLoading();
            appContext.toast(apiResult.getMessage());
        }
    }
}
