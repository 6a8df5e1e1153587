/*
 * Adds, lists and removes the user's article bookmarks on the server. Each call sends an
 * authenticated collection request and reports through the inherited response helpers.
 */
package app.account;

import com.mimevan.excel.app.activity.main.LoginActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.response.ArticleModel;

import java.util.HashMap;

import callback.ResultCallback;
import max.main.AppContext;
import com.mimevan.excel.model.response.CollectionModel;

public class CollectionManager extends BaseManager {
    public CollectionManager(AppContext context) {
        super(context);
    }

    public static CollectionManager create(AppContext context) {
        return new CollectionManager(context);
    }

    public void addCollectionByArticle(ArticleModel model, ResultCallback callback) {
        addCollection(model.getId(), callback);
    }

    /**
     * Without a login it opens the login screen, reports an error and sends no request.
     */
    public void addCollection(String articleId, ResultCallback callback) {
        if(!AuthManager.create(appContext).hasAuth()) {
            LoginActivity.open(); // the caller shows the one message
            callBackError(callback, "您还没有登录~");
            return;
        }

        HashMap<String,String> params = new HashMap<>();
        // The article id is sent under post_id, the same key that removeCollection uses.
        params.put("post_id", articleId);

        authPost(AppManager.create(appContext).buildApiUrl("main/collection/add?token={TOKEN}"), params, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                responseAuthAction(callback, response);
            }
        });
    }

    /**
     * Items are parsed as CollectionModel, and unlike addCollection no login check is made first.
     */
    public void getCollectionList(int page, int pageSize, ResultCallback callback) {
        authGet(AppManager.create(appContext).buildApiUrl("main/collection/get?token={TOKEN}&page={0}&pageSize={1}", page, pageSize), new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                responseAuthResultList(callback,CollectionModel.class, response);
            }
        });
    }

    /**
     * Posts the article id as post_id, and the reply only reports success or failure.
     */
    public void removeCollection(String articleId, ResultCallback callback) {
        AppManager.create(appContext).getConfig();

        HashMap<String,String> params = new HashMap<>();
        params.put("post_id", articleId);

        authPost(AppManager.create(appContext).buildApiUrl("main/collection/remove?token={TOKEN}"), params, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                responseAuthAction(callback, response);
            }
        });
    }
}
