/*
 * Carries a single field, set before toParams, which puts it under the one key of a new map.
 */
package request;

import java.util.HashMap;
import java.util.Map;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * Form of main/upload/file: the image as a data URL.
 */
public class UploadFileModel extends BaseModel {
    String file;

    public UploadFileModel(AppContext appContext) {
        super(appContext);
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * A file never set is still sent, with a null value under its key.
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("file", file);
        return params;
    }
}
