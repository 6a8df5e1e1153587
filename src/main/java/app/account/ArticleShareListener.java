/*
 * Receives the outcome of the article share dialog. An error or a cancel reports an error to the
 * caller at once, through the share manager.
 */
package app.account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import callback.ResultCallback;

import java.util.HashMap;

class ArticleShareListener implements PlatformActionListener {
    final ShareManager shareManager;
    final ResultCallback callback;
    ArticleShareListener(ShareManager shareManager, ResultCallback callback) {
        this.shareManager = shareManager;
        this.callback = callback;
    }
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A completed share is not reported here. It sends the share_article task action, and
        // ArticleCoinCallback later reports success whatever that call returns.
        TaskManager.create(shareManager.appContext).doTaskAction("share_article", new ArticleCoinCallback(this));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        shareManager.callBackError(callback, "分享出错");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        shareManager.callBackError(this.callback, "取消分享");
    }
}
