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

    public void getArticle(String id, ResultCallback callback) {
        loadArticle(id, true, callback);
    }

    public void loadArticle(String id, final boolean cache, final ResultCallback callback) {
        String openUrl = AppManager.create(context).buildApiUrl("main/article/detail?id={0}&version={1}&channel={2}&app=1", id, context.appVersion(), AppManager.create(context).getChannel());

        if(AuthManager.create(context).hasAuth()) {
            String authUrl = AppManager.create(context).buildApiUrl("main/article/detail?id={0}&token={TOKEN}&version={1}&channel={2}&app=1", id, context.appVersion(), AppManager.create(context).getChannel());

            boolean hasCache = false;
            if(cache) {
                String response = context.prop(authUrl, String.class);
                if(context.util().strings().notEmpty(response)) {
                    final ApiResponse apiResult = ApiResponse.parse(context, response);
                    if(apiResult.isSuccess()) {
                        VideoModel videoModel = apiResult.getDataAs(VideoModel.class);
                        callBackSuccessResult(callback, videoModel, true);
                        hasCache = true;
                    }
                }
            }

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
                String response = context.prop(openUrl, String.class);
                if(context.util().strings().notEmpty(response)) {
                    final ApiResponse apiResult = ApiResponse.parse(context, response);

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
                    final ApiResponse apiResult = ApiResponse.parse(context, data.getBody());

                    if(apiResult.isSuccess()) {
                        context.prop(openUrl, data.getBody());

                        VideoModel videoModel = apiResult.getDataAs(VideoModel.class);
                        callBackSuccessResult(callback, videoModel, b);
                    } else {
                        callBackError(callback, apiResult.getMessage());
                    }
                }

                @Override
                public void onError(final RequestManager.HttpResponse error) {
                    callBackError(callback);
                }
            });
        }
    }
}
