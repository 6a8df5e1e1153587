/*
 * Builds article-service request URLs and sends them through the inherited GET helpers, handing
 * each outcome to a ResultCallback. Detail requests pick a URL with or without a token by sign-in
 * state, and every list request goes through loadList. When caching is asked for, the stored reply
 * for the exact request URL is looked up before the network call starts. Because that URL is the
 * cache key, remove must rebuild the detail URLs exactly as detailUrl does.
 */
package app.account;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.response.ArticleModel;

import callback.ResultCallback;
import com.mimevan.excel.model.response.CategoryModel;
import max.main.AppContext;
import max.main.manager.RequestManager;

/**
 * Content of the article service: detail pages, lists, recommendations, categories, and the
 * view counter. Cached replies are delivered first (persist) and then refreshed from the server.
 */
public class VideoViewRecorder extends BaseManager {
    public VideoViewRecorder(AppContext appContext) {
        super(appContext);
    }

    public static VideoViewRecorder create(AppContext appContext) {
        return new VideoViewRecorder(appContext);
    }

    /** Counts one view of a post. */
    public void record(String id) {
        // Both callbacks are empty, so the count is fire-and-forget: neither success nor failure
        // reaches the caller.
        decryptGet(appManager.buildApiUrl("main/article/hits?id={0}", id), new RequestManager.RequestCallback() {
            @Override
            public void onSuccess(RequestManager.HttpResponse response) {
            }

            @Override
            public void onFailure(RequestManager.HttpResponse response) {
            }
        });
    }

    public void loadDetail(String id, boolean cache, ResultCallback callback) {
        loadDetail(id, cache, ArticleModel.class, callback);
    }

    /** The detail of a post as dataClass; signed-in users ask with their token. */
    public void loadDetail(String id, boolean cache, Class dataClass, ResultCallback callback) {
        // Sign-in state picks the URL variant, and so also the cache key: a post read signed in
        // and then signed out is cached under two different keys.
        if (AuthManager.create(appContext).hasAuth()) {
            String url = detailUrl(id, true);
            // The && short-circuits: with cache false no stored reply is looked up and cached
            // stays false.
            boolean cached = cache && responseCacheResult(callback, dataClass, url);
            authGet(url, true, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // Unlike the anonymous branch, no url is handed on with the result.
                    responseAuthResult(callback, dataClass, !cached, result);
                }
            });
        } else {
            String url = detailUrl(id, false);
            boolean cached = cache && responseCacheResult(callback, dataClass, url);
            decryptGet(url, new RequestManager.RequestCallback() {
                @Override
                public void onSuccess(RequestManager.HttpResponse response) {
                    responseResult(callback, dataClass, url, cached, response);
                }

                @Override
                public void onFailure(RequestManager.HttpResponse response) {
                    callBackError(callback);
                }
            });
        }
    }

    /** Drops the cached detail of a post, so the next load asks the server. */
    public void remove(String id) {
        // Both variants are removed because the post may have been cached under either one. Both
        // keys embed the current app version and channel, so they only match entries written under
        // those same values.
        appContext.propRemove(detailUrl(id, true));
        appContext.propRemove(detailUrl(id, false));
    }

    /** Posts of a category; type -1 = any kind, key (may be empty) filters by title. */
    public void getList(int page, int pageSize, String key, String categoryId, int type, boolean cache, ResultCallback callback) {
        // Placeholders fill in order: page 2, size 20, category 5 and type -1 give
        // cid=5&type=-1&page=2&pageSize=20.
        String url = appManager.buildApiUrl("main/article/get_list?cid={0}&type={1}&page={2}&pageSize={3}", categoryId, type, page, pageSize);
        // An empty key adds no key parameter. A non-empty key makes a distinct URL, and so a
        // distinct cache entry.
        if (appContext.util().str().isNotEmpty(key)) {
            url = url + "&key=" + key;
        }
        loadList(url, ArticleModel.class, cache, callback);
    }

    public void loadArticleList(String categoryId, int page, int pageSize, ResultCallback callback) {
        // Always cached, with type -1 and no title filter.
        getList(page, pageSize, "", categoryId, -1, true, callback);
    }

    /** The recommended posts of a home section. */
    public void loadRecommendList(String categoryId, String type, ResultCallback callback) {
        loadList(appManager.buildApiUrl("main/article/recommend?cid={0}&type={1}", categoryId, type), ArticleModel.class, true, callback);
    }

    /** One id: its child categories; several comma-joined ids: those categories. */
    public void loadCategories(String ids, ResultCallback callback) {
        // Parsed as CategoryModel, not ArticleModel; ids goes into the URL unchanged, commas
        // included.
        loadList(appManager.buildApiUrl("main/article/categories?id={0}", ids), CategoryModel.class, true, callback);
    }

    /**
     * The cache lookup, when asked for, runs before the request, and responseResultList gets both
     * the URL and the cached flag.
     */
    void loadList(String url, Class dataClass, boolean cache, ResultCallback callback) {
        boolean cached = cache && responseCacheResultList(callback, dataClass, url);
        decryptGet(url, new RequestManager.RequestCallback() {
            @Override
            public void onSuccess(RequestManager.HttpResponse response) {
                responseResultList(callback, dataClass, url, cached, response);
            }

            @Override
            public void onFailure(RequestManager.HttpResponse response) {
                callBackError(callback);
            }
        });
    }

    /**
     * Both variants carry the id, app version, channel and app=1; only the token placeholder
     * differs, so one post has two separate cache keys.
     */
    String detailUrl(String id, boolean withToken) {
        AppManager appManager = AppManager.create(appContext);
        if (withToken) {
            return appManager.buildApiUrl("main/article/detail?id={0}&token={TOKEN}&version={1}&channel={2}&app=1", id, appContext.appVersion(), appManager.getChannel());
        }
        return appManager.buildApiUrl("main/article/detail?id={0}&version={1}&channel={2}&app=1", id, appContext.appVersion(), appManager.getChannel());
    }
}
