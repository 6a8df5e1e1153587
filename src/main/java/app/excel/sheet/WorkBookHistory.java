/*
 * Holds one workbook entry: path, name, description, summary, size, last open time, user id, type
 * and a cloud flag. It links that entry to a stored SmartWorkBookHistoryModel keyed by path,
 * creating the stored model on first use. For cloud entries, getCloudName derives a display name
 * from the path. The summary is kept only on this object and is not copied into the stored model.
 */
package app.excel.sheet;

import com.mimevan.excel.model.realm.SmartWorkBookHistoryModel;

import max.main.BaseModel;
import max.main.AppContext;

public class WorkBookHistory extends BaseModel {

    String userId;

    String path;

    String summary;

    String name;

    String description;

    String type;

    long lastOpenTime;

    long size;

    boolean cloud;

    public WorkBookHistory(AppContext context) {
        super(context);
    }

    public String getSummary() {
        return summary;
    }

    // For cloud entries the name is the part of the path before the first underscore.
    public String getCloudName() {

        // Non-cloud entries always return null. A cloud entry whose path is null throws.
        if (getCloud()) {
            // Java's split drops trailing empty strings. For example, "report_a1" gives ["report",
            // "a1"] and returns "report". "report_" gives ["report"], so the whole path "report_"
            // is returned. "_a1" gives ["", "a1"] and returns an empty string.
            String[] strings = path.split("_");

            if (strings.length > 1) {
                return strings[0];
            }
            else {
                return path;
            }
        }

        return null;
    }

    public String getDescription() {
        return description;
    }

    public long getLastOpenTime() {
        return lastOpenTime;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public SmartWorkBookHistoryModel getOrCreateHistoryModel() {
        // An empty path cannot act as a lookup key, so null is returned and nothing is stored.
        if (max().util().str().isEmpty(getPath())) {
            return null;
        }

        SmartWorkBookHistoryModel historyModel = SmartWorkBookHistoryModel.get(getPath());

        if (historyModel == null) {
            historyModel = new SmartWorkBookHistoryModel();

            historyModel.setPath(getPath());

            historyModel.setName(getName());

            historyModel.setDescription(getDescription());

            historyModel.setLastOpenTime(getLastOpenTime());

            historyModel.setSize(getSize());

            historyModel.setUserId(getUserId());

            historyModel.setCloud(getCloud());

            historyModel.setType(getType());

            // After adding the model, it is fetched again by path, so the caller gets whatever get
            // returns for that path rather than the object just built.
            SmartWorkBookHistoryModel.add(historyModel);

            historyModel = SmartWorkBookHistoryModel.get(getPath());
        }

        return historyModel;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public boolean getCloud() {
        return cloud;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
