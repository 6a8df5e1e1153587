/*
 * Reports a finished article share to the caller's callback once the task call returns. Both
 * branches report success, and only a successful task call adds the coin notice to the message.
 */
package app.account;

import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;

class ArticleCoinCallback implements ResultCallback {
    final ArticleShareListener listener;

    ArticleCoinCallback(ArticleShareListener articleShareListener) {
        listener = articleShareListener;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            listener.shareManager.callBackSuccess(listener.callback, "分享成功，学习币已奉上，请查收！");
        } else {
            listener.shareManager.callBackSuccess(listener.callback, "分享成功！");
        }
    }
}
