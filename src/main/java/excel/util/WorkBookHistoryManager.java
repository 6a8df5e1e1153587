package excel.util;

import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.prop.UserModel;
import com.mimevan.excel.model.realm.SmartWorkBookHistoryModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.account.AuthManager;
import app.excel.sheet.WorkBookHistory;
import max.main.AppContext;

/**
 * The workbooks opened on this device (local and cloud), kept in SmartWorkBookHistoryModel: the
 * list, the local cache of a cloud workbook, and removal.
 */
public class WorkBookHistoryManager extends BaseManager {
    public WorkBookHistoryManager(AppContext appContext) {
        super(appContext);
    }

    public static WorkBookHistoryManager create(AppContext appContext) {
        return new WorkBookHistoryManager(appContext);
    }

    /** Most recently opened first; the signed-in user's cloud workbooks and all local ones. */
    public List<WorkBookHistory> listHistories() {
        List<WorkBookHistory> list = new ArrayList<>();
        for (SmartWorkBookHistoryModel model : SmartWorkBookHistoryModel.get()) {
            list.add(model.toSmartWorkBookInfoModel());
        }
        return list;
    }

    /**
     * The cached copy of a cloud workbook, or null: the cache file must exist and have been saved
     * at the cloud record's save time.
     */
    public String getCachePath(CloudSpreadWorkBookModel model) {
        SmartWorkBookHistoryModel history = SmartWorkBookHistoryModel.get(model.getLocalPath());
        if (history == null || history.getCachePath() == null) return null;
        if (!new File(history.getCachePath()).exists()) return null;
        if (history.getLastSaveTime() != model.getLastLongTime()) return null;
        return history.getCachePath();
    }

    public void removeHistory(String path) {
        SmartWorkBookHistoryModel.remove(path);
    }

    /** Removes the signed-in user's history entry of a cloud workbook. */
    public void removeUserHistory(String cloudId) {
        UserModel user = AuthManager.create(appContext).getUser();
        removeHistory(cloudId + "_" + (user != null ? user.getId() : "0"));
    }
}
