/*
 * Builds and shows share dialogs for the app, an invite, an article, a video and a drawn bitmap,
 * and loads the share details the server supplies for them. App and invite shares run shareByType,
 * then loadShareInfo, then shareWithImage, which downloads a linked image to the cache first, then
 * showShare, which fills the dialog and opens it. shareByType opens the loading indicator, and
 * every branch of that path closes it before it reports an error or shows the dialog. Article and
 * video shares fill the dialog straight from the model and hand the outcome to their own
 * listeners, which request a coin task after a completed share.
 */
package app.account;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.prop.UserModel;
import com.mimevan.excel.model.response.ArticleModel;

import java.util.HashMap;

import callback.ResultCallback;
import com.mimevan.excel.model.response.ShareInfoModel;
import com.mimevan.excel.model.response.VideoModel;
import max.main.AppContext;
import max.main.manager.RequestManager;

public class ShareManager extends BaseManager {
    public ShareManager(AppContext appContext) {
        super(appContext);
    }

    public static ShareManager create(AppContext appContext) {
        return new ShareManager(appContext);
    }

    /**
     * Requires a logged-in user; without one the callback gets an error and no request is sent.
     * The post id fills the {0} slot, and the authenticated reply is parsed into a ShareInfoModel.
     */
    public void loadJiqiaoShareInfo(int postId, ResultCallback callback) {
        UserModel user = AuthManager.create(appContext).getUser();
        if(user != null) {
            String url = AppManager.create(appContext).buildApiUrl("main/share/get_jiqiao_share_info?token={TOKEN}&post_id={0}", postId);
            authGet(url, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    responseAuthResult(callback, ShareInfoModel.class, result);
                }
            });
        }
        else{
            callBackError(callback, "你还没有登录！");
        }
    }
    /**
     * Same flow as loadJiqiaoShareInfo, against the lesson share endpoint.
     */
    public void loadLessonShareInfo(int postId, ResultCallback callback) {
        UserModel user = AuthManager.create(appContext).getUser();
        if(user != null) {
            String url = AppManager.create(appContext).buildApiUrl("main/share/get_lesson_share_info?token={TOKEN}&post_id={0}", postId);
            authGet(url, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    responseAuthResult(callback, ShareInfoModel.class, result);
                }
            });
        }
        else{
            callBackError(callback, "你还没有登录！");
        }
    }

    public void loadShareInfo(String key, ResultCallback callback) {
        String url = "";
        UserModel user = AuthManager.create(appContext).getUser();
        // The guest URL uses uid 0, and a logged-in user's id replaces it below. For user 42 and
        // key app the query becomes uid=42&type=app.
        String url1 = AppManager.create(appContext).buildApiUrl("main/share/get_share_info?uid={0}&type={1}",0,key);
        url = url1;
        if(user != null) {
            String url2 = AppManager.create(appContext).buildApiUrl("main/share/get_share_info?uid={0}&type={1}",user.getId(),key);
            url = url2;
        }
        // A network failure reports an error with no message. A response is parsed into ShareInfoModel.
        decryptGet(url, new RequestManager.RequestCallback() {
            @Override
            public void onError(RequestManager.HttpResponse response) {
                callBackError(callback);
            }

            @Override
            public void onSuccess(RequestManager.HttpResponse response) {
                responseResult(callback, ShareInfoModel.class, response);
            }
        });

    }

    /**
     * Loads the server's share info for type app and shows it through shareByType.
     */
    public void shareApp(ResultCallback callback) {
        shareByType("app", callback);
    }

    /**
     * Shares an article without asking the server for share info. The listener requests the
     * share_article task after a completed share, so the caller hears of success only once that
     * task call returns.
     */
    public void shareArticle(ArticleModel articleModel, ResultCallback callback) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(articleModel.getTitle());
        oks.setTitleUrl(articleModel.getDetailUrl());

        oks.setUrl(articleModel.getDetailUrl());
        oks.setText(articleModel.getExcerpt());
        oks.setCallback(new ArticleShareListener(this, callback));
        // The image is always this fixed address, never one taken from the article.
        oks.setImageUrl("http://res.share-assets.example/upload/20220401/514604616ddeaf3265492b2370476720.png");
        oks.setComment(articleModel.getExcerpt());

        // 启动分享GUI
        oks.show(appContext.getContext());
    }

    public void shareInvite(ResultCallback callback) {
        // The type string goes into the request unchanged, so changing its spelling changes which
        // share info is requested.
        shareByType("invate", callback);
    }

    /**
     * Shares a bitmap with fixed text and empty link fields. Its listener reports straight to the
     * callback and sends no task request.
     */
    public void shareBitmap(Bitmap bitmap, ResultCallback callback) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("我使用Excel电子表格手机版做了一个表格！");
        oks.setTitleUrl("");

        oks.setUrl("");
        String text = "我使用Excel电子表格手机版做了一个表格！";
        oks.setText(text);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callBackSuccess(callback, "分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callBackError(callback, "分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callBackError(callback, "取消分享");
            }
        });
        oks.setImageData(bitmap);
        oks.setComment("我使用Excel电子表格手机版做了一个表格！");

        // 启动分享GUI
        oks.show(appContext.getContext());
    }

    /**
     * Fills the dialog and opens it; callers close the loading indicator before calling. For a
     * logged-in user the share URL first passes through replaceTokens. A null URL leaves both link
     * fields unset, while the title and text are still set.
     */
    void showShare(OnekeyShare oks, ShareInfoModel shareInfo, ResultCallback callback) {
        oks.setTitle(shareInfo.getShareTitle());
        String tempUrl = shareInfo.getShareUrl();
        UserModel userModel = AuthManager.create(appContext).getUser();
        if(userModel != null) {
            tempUrl = CustomerInfoManager.create(appContext).replaceTokens(shareInfo.getShareUrl());
        }
        if(tempUrl != null) {
            oks.setTitleUrl(tempUrl);
            oks.setUrl(tempUrl);
        }
        oks.setText(shareInfo.getShareDescription());
        oks.setTitle(shareInfo.getShareTitle());
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callBackSuccess(callback, "分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callBackError(callback, "分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callBackError(callback, "取消分享");
            }
        });
        // 启动分享GUI
        oks.show(appContext.getContext());
    }

    /**
     * Opens the loading indicator. It stays up until shareWithImage closes it on the success path,
     * or the failure branch below closes it.
     */
    public void shareByType(String type, ResultCallback callback) {
        appContext.openLoading();
        loadShareInfo(type, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    ShareInfoModel shareInfo = result.getDataAs(ShareInfoModel.class);
                    shareWithImage(shareInfo ,callback);
                }
                else{
                    appContext.closeLoading();
                    callBackError(callback);
                }
            }
        });

    }

    /**
     * Expects the loading indicator to be open, and every branch closes it. A linked image is
     * downloaded first, and showShare runs only from the download's completed event, so the dialog
     * opens asynchronously. Otherwise the dialog opens at once with no image data set.
     */
    public void shareWithImage(ShareInfoModel shareInfo, ResultCallback callback) {
        OnekeyShare oks = new OnekeyShare();
        // 分享图片是链接时先下载到缓存目录再分享
        if(appContext.util().str().isLink(shareInfo.getShareImage())) {
            // The path joins the cache directory, a share_img_ prefix, the file name taken from
            // the image address and a .jpg suffix.
            String path = appContext.dirCache() + "/share_img_" + appContext.util().file().getFileName(shareInfo.getShareImage()) + ".jpg";
            FileDownloader.getImpl().create(shareInfo.getShareImage()).setPath(
                    path).setListener(new FileDownloadListener() {

                @Override
                protected void completed(BaseDownloadTask task) {
                    appContext.closeLoading();

                    // The dialog's image comes from the downloaded file rather than from the link.
                    Bitmap bitmap = appContext.util().bitmap().decodeFile(path);

                    oks.setImageData(bitmap);
                    showShare(oks, shareInfo, callback);
                }

                // The remaining download events need no action.
                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // A failed download ends the share with an error, and no dialog is shown.
                    appContext.closeLoading();
                    callBackError(callback, "文件下载失败");
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    // A warn event also ends the share, with an error that carries no message.
                    appContext.closeLoading();
                    callBackError(callback);
                }

                @Override
                protected void blockComplete(BaseDownloadTask task) {

                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                }

                @Override
                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }
            }).start();
        }
        else{
            appContext.closeLoading();
            showShare(oks, shareInfo, callback);
        }
    }

    /**
     * 分享机巧
     */
    public void shareJiqiao(String postId, ResultCallback callback) {
        // Records a share of this post with the server using the authenticated token. On failure
        // the server's message goes to the callback.
        String url = AppManager.create(appContext).buildApiUrl("main/share/share_jiqiao?token={TOKEN}&post_id={0}", postId);

        authGet(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    callBackSuccess(callback);
                }
                else{
                    callBackError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * For a logged-in user the server is notified through shareJiqiao before the dialog opens, and
     * its result is ignored. A guest gets an empty uid in the share link.
     */
    public void shareVideo(VideoModel videoModel, ResultCallback callback) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(videoModel.getTitle());
        String uid = "";
        UserModel userModel = AuthManager.create(appContext).getUser();
        if(userModel != null) {
            uid = userModel.getId();
            shareJiqiao(videoModel.getId(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {

                }
            });
        }

        // For uid 42 and video id 7 the link ends uid=42&pid=7; for a guest it ends uid=&pid=7.
        String videUrl = appContext.util().str().format("http://www.learning-site.example/web/index/share_jiqiao?uid={0}&pid={1}", uid, videoModel.getId());
        oks.setTitleUrl(videUrl);

        oks.setUrl(videUrl);
        oks.setText(videoModel.getExcerpt());
        // The listener requests a task after a completed share, so the caller's success arrives
        // only after that call returns.
        oks.setCallback(new JiqiaoShareListener(this, callback));
        oks.setImageUrl(videoModel.getVideoImage());
        oks.setComment(videoModel.getExcerpt());

        // 启动分享GUI
        oks.show(appContext.getContext());
    }
}
