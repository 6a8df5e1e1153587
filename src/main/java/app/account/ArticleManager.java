/*
 * Loads an article's detail as a VideoModel, optionally delivering a locally stored response
 * before the network one. The request path depends on whether a stored auth result exists. With
 * one, it goes through authGet with a URL carrying a {TOKEN} placeholder. Without one, it goes
 * through decryptGet with a plain URL. Both paths unwrap an ApiResponse and report through the
 * BaseManager callback helpers, so one request can invoke the caller's callback twice: once from
 * storage and once from the network.
 */
package app.account;

import app.api.ApiResponse;
import callback.ResultCallback;
import com.mimevan.excel.model.response.VideoModel;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import max.main.AppContext;
import max.main.manager.RequestManager;

public class ArticleManager extends BaseManager {
    public ArticleManager(AppContext context) {
        super(context);
    }

    static public ArticleManager create(AppContext appContext) {
        return new ArticleManager(appContext);
    }

    /**
     * Always allows the stored copy to be delivered first; call loadArticle with cache false to
     * skip it.
     */
    public void getArticle(String id, ResultCallback callback) {
        loadArticle(id, true, callback);
    }

    public void loadArticle(String id, final boolean cache, final ResultCallback callback) {
        // The unauthenticated URL, which is also the key under which a successful response body is
        // stored through appContext.prop.
        String openUrl = AppManager.create(appContext).buildApiUrl("main/article/detail?id={0}&version={1}&channel={2}&app=1", id, appContext.appVersion(), AppManager.create(appContext).getChannel());

        if(AuthManager.create(appContext).hasAuth()) {
            // The {TOKEN} placeholder is not filled from the arguments here, unlike the numbered
            // ones.
            String authUrl = AppManager.create(appContext).buildApiUrl("main/article/detail?id={0}&token={TOKEN}&version={1}&channel={2}&app=1", id, appContext.appVersion(), AppManager.create(appContext).getChannel());

            boolean hasCache = false;
            // A stored body counts only when it parses as a successful ApiResponse; otherwise
            // nothing is delivered yet and the network result later goes out with the flag true.
            if(cache) {
                String response = appContext.prop(authUrl, String.class);
                if(appContext.util().str().isNotEmpty(response)) {
                    final ApiResponse apiResult = ApiResponse.parse(appContext, response);
                    if(apiResult.isSuccess()) {
                        VideoModel videoModel = apiResult.getDataAs(VideoModel.class);
                        callBackSuccessResult(callback, videoModel, true);
                        hasCache = true;
                    }
                }
            }

            // The flag sent with the network result is true only when no stored result was
            // delivered first; e.g. a cache hit gives one call with true, then one with false.
            final boolean b = !hasCache;
            authGet(authUrl, true, new ResultCallback() {
                @Override
                public void onResult(ApiResult response) {
                    if(response.isSuccess()) {
                        final ApiResponse apiResult = response.getDataAs(ApiResponse.class);

                        if(apiResult.isSuccess()) {
                            VideoModel videoModel = apiResult.getDataAs(VideoModel.class);
                            callBackSuccessResult(callback, videoModel, b);
                        } else {
                            callBackError(callback, apiResult.getMessage());
                        }
                    } else {
                        callBackError(callback, response.getMessage());
                    }
                }
            });
        } else {
            boolean hasCache = false;
            if(cache) {
                String response = appContext.prop(openUrl, String.class);
                if(appContext.util().str().isNotEmpty(response)) {
                    final ApiResponse apiResult = ApiResponse.parse(appContext, response);

                    if(apiResult.isSuccess()) {
                        VideoModel videoModel = apiResult.getDataAs(VideoModel.class);

                        callBackSuccessResult(callback, videoModel, true);
                        hasCache = true;
                    }
                }
            }

            final boolean b = hasCache == false;
            decryptGet(openUrl, new RequestManager.RequestCallback() {
                @Override
                public void onSuccess(final RequestManager.HttpResponse data) {
                    final ApiResponse apiResult = ApiResponse.parse(appContext, data.getBody());

                    if(apiResult.isSuccess()) {
                        // Only successful bodies are stored, and only in this branch, so a later
                        // call with cache true can answer from openUrl at once.
                        appContext.prop(openUrl, data.getBody());

                        VideoModel videoModel = apiResult.getDataAs(VideoModel.class);
                        callBackSuccessResult(callback, videoModel, b);
                    } else {
                        callBackError(callback, apiResult.getMessage());
                    }
                }

                @Override
                public void onError(final RequestManager.HttpResponse error) {
                    // A transport error carries no server message, so the generic error helper is
                    // used.
                    callBackError(callback);
                }
            });
        }
    }
}
