/*
 * Shows the detail of one resource, whose id comes from the launching intent. The resource is
 * loaded again on every resume, then price, author, collection and VIP text are rendered and the
 * download, collect and share buttons are wired. For an Excel template, download opens a cached
 * copy in SpreadEditActivity, fetching it first with FileDownloader when needed. For any other
 * resource it copies the link and offers to send it to QQ. The model field is empty until the
 * first successful load, so rendering and the click handlers depend on loadData finishing first.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;
import util.ShareUtils;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.app.WebJsBridge;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.UserModel;
import com.mimevan.excel.model.response.ResourceModel;

import java.io.File;

import model.AccountInfo;
import callback.ResultCallback;
import max.main.android.dialog.DialogHelper;
import max.main.ViewElement;
import app.account.AuthManager;
import app.account.CollectionManager;
import app.account.ResourceManager;
import app.account.ShareManager;
import app.account.VideoViewRecorder;
import app.account.WalletApi;
import excel.util.FileUtil;

public class ResourceActivity extends AppBaseActivity {
    /**
     * Extra key under which open stores the resource id and getId reads it back.
     */
    private static final String KEY_ID = "KEY_ID";

    Element rlDownload;
    Element tvCollection;
    Element ivCollection;
    Element tvDownload;
    /**
     * Assigned only by a successful loadData; methods that read it assume that load has happened.
     */
    ResourceModel model;

    Element tvTitle;
    Element tvUserNickname;
    Element tvDownloadCount;
    Element tvConsume;
    Element tvKtVip;
    Element llCollect;
    Element wvResourceDetail;
    Element llShare;

    /**
     * Set by the first loadData call, so onResume shows the loading dialog only on the first load
     * and reloads without it afterwards.
     */
    boolean isLoad = false;

    CollectionManager collectionManager;
    FileDownloadListener fileDownloadListener;

    /**
     * Launches from the activity currently held by curr_max, passing the id as an extra.
     */
    public static void open(String id) {
        Intent intent = new Intent(curr_max.getContext(), ResourceActivity.class);
        intent.putExtra(KEY_ID, id);
        curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }

    /**
     * The click opens VipActivity only when requireLogin returns true. inView calls this from two
     * separate branches.
     */
    void bindVipEvent() {
        tvKtVip.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement self) {
                if(AuthManager.create(appContext).requireLogin()) {
                    VipActivity.open();
                }
            }
        });
    }

    /**
     * A template is cached as dirCache()/excel_template/<last URL segment>. For example,
     * ".../files/a.xlsx" becomes excel_template/a.xlsx. If that file is already there it opens at
     * once; otherwise it is downloaded and opened when the download completes.
     */
    public void download() {
        String url = model.getFileUrl();
        if(model.isExcelTemplate()) {
            String fileDir = appContext.dirCache() + "/excel_template";
            // With no '/' in the URL, lastIndexOf gives -1, so the +1 makes the whole URL the file
            // name.
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            File dir = new File(fileDir);
            if(!dir.exists()) {
                // mkdir creates only this last directory level, and its result is ignored.
                dir.mkdir();
            }
            String cacheFileFullName = fileDir + "/" + fileName;
            File cacheFile = new File(cacheFileFullName);
            // Any existing file with this name is reused, even if it came from a different URL
            // with the same last segment.
            if(cacheFile.exists()) {
                AppStatManager.create(appContext).recordEvent("4011", "打开模板");
                VideoViewRecorder.create(appContext).record(getId());
                SpreadEditActivity.open(appContext, true, cacheFileFullName, model.getTitle());
            } else {
                // The loading dialog closes only in completed, error or warn; the other callbacks
                // leave it open.
                appContext.openLoading();
                FileDownloader.getImpl().create(url).setPath(cacheFileFullName).setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        appContext.closeLoading();
                        VideoViewRecorder.create(appContext).record(getId());
                        AppStatManager.create(appContext).recordEvent("4011", "打开模板");
                        SpreadEditActivity.open(appContext, true, cacheFileFullName, model.getTitle());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        appContext.toast("文件下载失败，请重试");
                        appContext.closeLoading();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {}

                    // Handled the same way as error: a failure toast and the loading dialog
                    // closed.
                    @Override
                    protected void warn(BaseDownloadTask task) {
                        appContext.toast("文件下载失败，请重试");
                        appContext.closeLoading();
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }
                }).start();
            }

            // Returning here keeps templates away from the clipboard and QQ path below.
            return;
        }

        // Non-template resources are not fetched in the app. The URL goes to the clipboard, and
        // the view is recorded before the user answers the dialog.
        appContext.clipboardText(url);
        VideoViewRecorder.create(appContext).record(getId());
        appContext.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick() {
                // A false result from shareToQQ shows a toast asking whether QQ is installed.
                boolean isShared = ShareUtils.shareToQQ(appContext.getContext(), url);
                if (!isShared) {
                    appContext.toast("发送失败，请确认是否安装QQ应用。");
                }
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    /**
     * Read from the intent on every call rather than stored.
     */
    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    /**
     * Called from an asynchronous load callback, so it stops if the activity is already finishing.
     * The iscache value comes from ret.isPersist() and decides whether the web detail is loaded.
     */
    void inView(boolean iscache) {
        if (this.isFinishing()) {
            return;
        }

        tvTitle.text(model.getTitle());

        updateCollect();

        if (model.getAuthor() != null) {
            tvUserNickname.text(model.getAuthor().getName());
        }

        AccountInfo config = AppManager.create(appContext).getConfig();
        tvDownloadCount.text(model.getHitsStr() + "人下载");

        // A paid resource shows its final coin price on both the label and the button. Otherwise
        // the label reads "已购买" and the button text depends on whether it is a template.
        if (model.isNeedConsumeResource()) {
            tvConsume.text( model.getExtend().getFinalConsumeCoin() + "学习币" );
            rlDownload.visible(View.VISIBLE);

            tvDownload.text( model.getExtend().getFinalConsumeCoin() + "学习币购买资源" );
        } else {
            tvConsume.text("已购买");
            tvDownload.text(model.isExcelTemplate() ? "打开模板" : "下载资源");
            rlDownload.visible(View.VISIBLE);
        }

        tvKtVip.visible(View.VISIBLE);

        // 该资源不需要消费
        if (!model.isNeedConsumeResource()) {
            // The VIP line is hidden for anything already bought, even though later branches still
            // set its text.
            tvKtVip.visible(View.GONE);
        }

        // A value of 0 means VIP members download free. Otherwise a VIP user sees the VIP price
        // with the normal price struck through; for example, 5 and 10 render as "5学习币" followed by
        // a small struck "10学习币" through Html.fromHtml. A non-VIP user is shown the VIP price as
        // an offer.
        if(model.getExtend().getVipConsumeResource() == 0) {
            tvKtVip.text("开通超级VIP后免费下载 >");
            bindVipEvent();
        } else {
            UserModel user = AuthManager.create(appContext).getUser();
            if (user != null && user.isVip()) {
                if(model.isNeedConsumeResource()) {
                    tvConsume.text(Html.fromHtml(model.getExtend().getVipConsumeCoin() + "学习币 <strike><small>" + model.getExtend().getConsumeCoin() + "学习币</small></strike>"));
                } else {
                    tvConsume.text("已购买");
                }

                tvKtVip.text("已开通VIP 享受特惠价");
            } else {
                tvKtVip.text("开通超级VIP后仅需" + model.getVipConsumeCoin() + "学习币 >");
                bindVipEvent();
            }
        }

        // Runs on every render, so the click handlers are attached again after each reload.
        initEvent();

        if(iscache) {
            // The asset's {CONTENT} placeholder is replaced by the resource body, and the JS
            // bridge is exposed to the page under the name "YP".
            String html = appContext.assetsFile("detail.html");
            html = html.replace("{CONTENT}", model.getContent());

            wvResourceDetail.webResponsive();
            wvResourceDetail.webJSInterface(WebJsBridge.instance(appContext), "YP");
            wvResourceDetail.webViewClient(WebJsBridge.instance(appContext).linkClient());
            wvResourceDetail.webLoadHtml(html);
        }
    }

    void initEvent() {
        // The user must be logged in. A paid resource asks to confirm the coin cost and then calls
        // buyPost. On success it reloads the model without downloading, so the button then shows
        // the bought state. On failure it closes the loading dialog and shows the server message.
        rlDownload.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement self) {
                AppStatManager.create(appContext).recordEvent("203", "点击秘籍页面下载");
                AccountInfo config = AppManager.create(appContext).getConfig();
                if(AuthManager.create(appContext).requireLogin()) {

                    if(model.isNeedConsumeResource()) {
                        UserModel user = AuthManager.create(appContext).getUser();
                        boolean isVip = user.isVip();

                        appContext.confirm("需要消耗" + model.getExtend().getFinalConsumeCoin() + "个学习币，确定要购买吗？", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick() {
                                appContext.openLoading();
                                WalletApi.create(appContext).buyPost(model.getId(), new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult ret) {
                                        if (ret.isSuccess()) {
                                            AppStatManager.create(appContext).recordEvent("204", "成功消耗资源币下载秘籍");
                                            loadData(true, false);
                                        } else {
                                            appContext.closeLoading();
                                            appContext.toast(ret.getMessage());
                                        }
                                    }
                                });
                            }
                        }, null);
                    } else {
                        // A free resource, with a consume value of 0, notifies the config before
                        // downloading; the config may be null.
                        if(model.getExtend().getConsumeResource() == 0 && config != null) {
                            config.onFreeDownload();
                        }
                        download();
                    }
                }
            }
        });

        llCollect.visible(View.VISIBLE);

        llCollect.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement self) {
                // Refreshes the icon from the current model before the login check.
                updateCollect();
                if(AuthManager.create(appContext).requireLogin()) {
                    appContext.openLoading();

                    // The current collected flag chooses between add and remove. The flag flips
                    // only on success, but the icon is refreshed, the dialog closed and the server
                    // message shown either way.
                    if (!model.isCollected()) {
                        AppStatManager.create(appContext).recordEvent("201", "点击秘籍页面收藏");

                        collectionManager.addCollectionByArticle(model, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult ret) {
                                if (ret.isSuccess()) {
                                    model.setCollected(true);
                                }

                                updateCollect();
                                appContext.closeLoading();
                                appContext.toast(ret.getMessage());
                            }
                        });
                    } else {
                        AppStatManager.create(appContext).recordEvent("205", "点击秘籍页面移除收藏");

                        collectionManager.removeCollection(model.getId(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult ret) {
                                if (ret.isSuccess()) {
                                    model.setCollected(false);
                                }

                                updateCollect();
                                appContext.closeLoading();
                                appContext.toast(ret.getMessage());
                            }
                        });
                    }
                }
            }
        });

        llShare.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement self) {
                AppStatManager.create(appContext).recordEvent("202", "点击秘籍页面分享");

                ShareManager.create(appContext).shareArticle(model, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult ret) {
                        appContext.toast(ret.getMessage());
                    }
                });
            }
        });
    }

    /**
     * The isLoad flag is set before the request returns. On success the model is replaced, given
     * the app context and rendered, and it downloads when autoDownload is set. On failure it shows
     * the message and finishes the activity. Callers: onResume passes (!isLoad, false), and a
     * successful purchase passes (true, false).
     */
    void loadData(boolean showLoading, boolean autoDownload) {
        if(showLoading) {
            appContext.openLoading();
        }

        isLoad = true;

        ResourceManager.create(appContext).loadResource(getId(), true, new ResultCallback() {
            @Override
            public void onResult(ApiResult ret) {
                if(showLoading) {
                    appContext.closeLoading();
                }

                if (ret.isSuccess()) {
                    model = ret.getDataAs(ResourceModel.class);
                    model.setMax(appContext);
                    inView(ret.isPersist());

                    if(autoDownload) {
                        download();
                    }
                } else {
                    appContext.toast(ret.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Records event "200" again, as a value this time; onInit records the same id as a detail
        // event.
        AppStatManager.create(appContext).recordEventValue("200", "进入秘籍页面");
    }

    @Override
    protected void onInit() {
        // From API 28, processes cannot share a WebView data directory, so a non-main process sets
        // its own suffix before any WebView is used.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName(this);
            if (!this.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Created here so it exists before any collect click can use it.
        collectionManager = CollectionManager.create(appContext);

        showNavBar(appContext.stringResId(R.string.resource_detail_title), true);
        AppStatManager.create(appContext).recordEventDetail("200", "进入秘籍页面");

        // Share is shown as soon as the screen opens; collect is shown only after data loads, in
        // initEvent.
        llShare.visible(View.VISIBLE);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_resource;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes purchase and VIP state after the user returns from
        // another screen.
        loadData(!isLoad, false);
    }

    /**
     * Reads model, so it needs a completed load; the icon and label always change together.
     */
    void updateCollect() {
        if(model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }
    }
}
