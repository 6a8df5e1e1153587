/*
 * Records search keywords and loads the popular keyword list. A non-empty keyword is stored in the
 * local history through SearchKeyHistoryModel and then reported to the server. Hot keys are looked
 * up in the cache for their URL first and then refreshed from the network.
 */
package app.account;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.realm.SearchKeyHistoryModel;

import com.mimevan.excel.model.response.HotKeyModel;
import max.main.AppContext;
import max.main.manager.RequestManager;
import callback.ResultCallback;

public class SearchManager extends BaseManager {
    public SearchManager(AppContext context) {
        super(context);
    }

    public static SearchManager create(AppContext context) {
        return new SearchManager(context);
    }

    public void addSearchKey(final String key, final ResultCallback callback) {
        if(appContext.util().str().isNotEmpty(key)) {
            // Saved locally before the request, so the history keeps the keyword even if the
            // server call fails.
            SearchKeyHistoryModel.addKey(key);

            decryptGet(AppManager.create(appContext).buildApiUrl("main/search/add_key?key={0}", key), new RequestManager.RequestCallback() {
                @Override
                public void onFailure(RequestManager.HttpResponse httpResponse) {
                    callBackError(callback);
                }

                @Override
                public void onSuccess(RequestManager.HttpResponse httpResponse) {
                    responseAction(callback, httpResponse);
                }
            });
        } else {
            // An empty keyword is neither saved nor sent; only the prompt error reaches the
            // callback.
            callBackError(callback,"请输入搜索关键词");
        }
    }

    public void loadHotKeys(final ResultCallback callback) {
        // The hot-key URL is built again in both calls below; the cache lookup here and
        // responseResultList in onSuccess each take it, so all builds have to give the same
        // string.
        boolean cache = responseCacheResultList(callback, HotKeyModel.class, AppManager.create(appContext).buildApiUrl("main/search/hot_key"));

        decryptGet(AppManager.create(appContext).buildApiUrl("main/search/hot_key"), new RequestManager.RequestCallback() {
            @Override
            public void onFailure(RequestManager.HttpResponse httpResponse) {
                callBackError(callback);
            }

            @Override
            public void onSuccess(RequestManager.HttpResponse httpResponse) {
                responseResultList(callback, HotKeyModel.class, AppManager.create(appContext).buildApiUrl("main/search/hot_key"), cache, httpResponse);
            }
        });
    }
}
