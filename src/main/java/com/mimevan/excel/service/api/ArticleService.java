/*
 * Wraps the article endpoints: each method builds its URL with appManager.buildApiUrl from a
 * template and the arguments that follow it, then reports to the ResultCallback asynchronously and
 * returns nothing. URLs carrying {TOKEN} go through authPost or authGet, whose result goes to
 * responseAuthAction or, for the user's own list, responseAuthResultList. The public feed has no
 * token and uses decryptGet with an explicit RequestCallback that splits failure from success.
 */
package com.mimevan.excel.service.api;

import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.response.ArticleModel;

import java.util.HashMap;
import java.util.List;

import callback.ResultCallback;
import max.main.AppContext;
import max.main.manager.RequestManager;

/**
 * Community posts: publishing one with its uploaded image URLs, the user's own posts, the public
 * feed, deleting and setting a post private.
 */
public class ArticleService extends BaseManager {
    private ArticleService(AppContext appContext) {
        super(appContext);
    }

    /**
     * Creates a fresh service on every call; no instance is kept or shared.
     */
    public static ArticleService instance(AppContext appContext) {
        return new ArticleService(appContext);
    }

    /** imageUrls may be null (no images); they are sent comma-joined. */
    public void publish(String content, boolean isPublic, List<String> imageUrls, ResultCallback callback) {
        HashMap<String, String> data = new HashMap<>();
        data.put("content", content);
        // The form map holds only strings, so the boolean is sent as "1" or "0".
        data.put("is_public", isPublic ? "1" : "0");
        // Example: [a.png, b.png] is sent as "a.png,b.png"; an empty list also gives "".
        data.put("images", imageUrls == null ? "" : String.join(",", imageUrls));
        authPost(appManager.buildApiUrl("main/article/publish?token={TOKEN}"), data, result -> responseAuthAction(callback, result));
    }

    public void loadMyCreations(int page, int pageSize, ResultCallback callback) {
        // The reply is parsed as a list of ArticleModel, and the token ties the list to the
        // signed-in user.
        authGet(appManager.buildApiUrl("main/article/my_list?token={TOKEN}&page={0}&pageSize={1}", page, pageSize),
                result -> responseAuthResultList(callback, ArticleModel.class, result));
    }

    public void loadCreators(int page, int pageSize, ResultCallback callback) {
        decryptGet(appManager.buildApiUrl("main/article/creators?page={0}&pageSize={1}", page, pageSize), new RequestManager.RequestCallback() {
            @Override
            public void onFailure(RequestManager.HttpResponse response) {
                // Only the callback reaches callBackError, so no response details are passed on to
                // the caller.
                callBackError(callback);
            }

            @Override
            public void onSuccess(RequestManager.HttpResponse response) {
                // Success is parsed the same way as the user's own list, into ArticleModel items.
                responseResultList(callback, ArticleModel.class, response);
            }
        });
    }

    public void deleteArticle(int id, ResultCallback callback) {
        authGet(appManager.buildApiUrl("main/article/delete?token={TOKEN}&id={0}", id), result -> responseAuthAction(callback, result));
    }

    public void setArticlePrivate(int id, int isPrivate, ResultCallback callback) {
        // isPrivate is put into the URL as given, unlike publish's boolean, so callers pass the
        // numeric flag themselves.
        authGet(appManager.buildApiUrl("main/article/set_private?token={TOKEN}&id={0}&is_private={1}", id, isPrivate),
                result -> responseAuthAction(callback, result));
    }
}
