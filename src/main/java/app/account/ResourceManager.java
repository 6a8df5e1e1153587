/*
 * Fetches a resource's details and the signed-in user's obtained resources. Details are delegated
 * to VideoViewRecorder's generic loadDetail with ResourceModel as the target type. The list is a
 * token-signed, paged request whose items are parsed as ResourceOrderModel.
 */
package app.account;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.response.ResourceModel;
import com.mimevan.excel.model.response.ResourceOrderModel;

import max.main.AppContext;
import callback.ResultCallback;

public class ResourceManager extends BaseManager {
    public ResourceManager(AppContext context) {
        super(context);
    }

    public static ResourceManager create(AppContext context) {
        return new ResourceManager(context);
    }

    public void loadResource(String id, boolean cache, ResultCallback callback) {
        // The id, cache flag and callback pass straight through; this manager adds no handling of
        // its own for details.
        VideoViewRecorder.create(appContext).loadDetail(id, cache, ResourceModel.class, callback);
    }

    /** The resources the user has obtained, one page of ResourceOrderModel rows (the order with its post). */
    public void loadMyResources(int page, int pageSize, ResultCallback callback) {
        // page and pageSize fill {0} and {1} unchecked, so paging rules are left to the server.
        authGet(AppManager.create(appContext).buildApiUrl("main/order/my_resources?token={TOKEN}&page={0}&pageSize={1}", page, pageSize), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                responseAuthResultList(callback, ResourceOrderModel.class, result);
            }
        });
    }
}
