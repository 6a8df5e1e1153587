package model;

import com.google.gson.annotations.SerializedName;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * Result of main/wps/fileurl: the URL the file can be viewed at.
 */
public class DownloadResult extends BaseModel {
    @SerializedName("url")
    String url;

    public DownloadResult(AppContext appContext) {
        super(appContext);
    }

    public String getUrl() {
        return url;
    }
}
