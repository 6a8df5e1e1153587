/*
 * Loads one lesson's detail as a LessonModel. A signed-in user gets a token-signed authGet, and
 * anyone else gets an anonymous decryptGet. In both paths, when cache is true, a stored result for
 * the same URL is looked up first. The flag from that lookup is then handed to the handler for the
 * fresh reply.
 */
package app.account;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.response.LessonModel;

import max.main.AppContext;
import max.main.manager.RequestManager;
import callback.ResultCallback;

public class LessonDetailManager extends BaseManager {
    /**
     * Field initializers run after super(context), so the inherited appContext is already set when
     * this AuthManager is created.
     */
    AuthManager userManager = AuthManager.create(appContext);

    public LessonDetailManager(AppContext context) {
        super(context);
    }

    public static LessonDetailManager create(AppContext context) {
        return new LessonDetailManager(context);
    }

    public void loadLessonDetail(String id, boolean cache, final ResultCallback callback) {
        AppManager appManager = AppManager.create(appContext);

        if(userManager.hasAuth()) {
            // {0}, {1} and {2} take the lesson id, app version and channel in that order.
            String url = AppManager.create(appContext).buildApiUrl("main/lesson/detail?token={TOKEN}&id={0}&app=1&version={1}&channel={2}&app=1", id, appContext.appVersion(), appManager.getChannel());

            // With cache false no lookup happens and the flag is simply false; with cache true,
            // responseCacheResult's answer for this URL is kept for the reply handler.
            final boolean finalCache = cache ? responseCacheResult(callback, LessonModel.class, url) : false;

            authGet(url, true, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // The signed-in path passes the inverted cache flag, while the anonymous path
                    // below passes it unchanged to responseResult.
                    responseAuthResult(callback, LessonModel.class, !finalCache, result);
                }
            });
        } else {
            // Without the token this URL differs from the signed-in one, so the two paths look up
            // different cache entries for the same lesson.
            final String url = AppManager.create(appContext).buildApiUrl("main/lesson/detail?id={0}&version={1}&channel={2}&app=1", id, appContext.appVersion(), appManager.getChannel());
            final boolean finalcache = cache ? responseCacheResult(callback, LessonModel.class, url) : false;

            decryptGet(url, new RequestManager.RequestCallback() {
                @Override
                public void onFailure(RequestManager.HttpResponse httpResponse) {
                    callBackError(callback);
                }

                @Override
                public void onSuccess(RequestManager.HttpResponse httpResponse) {
                    responseResult(callback, LessonModel.class, url, finalcache, httpResponse);
                }
            });
        }
    }
}
