package app.account;

import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.response.ResourceModel;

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
        // Delegates to VideoViewRecorder's generic detail loader, which parses ResourceModel. The
        // cache flag is passed through unchanged.
        VideoViewRecorder.create(appContext).loadDetail(id, cache, ResourceModel.class, callback);
    }
}
