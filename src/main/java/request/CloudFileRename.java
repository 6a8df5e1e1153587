/*
 * Collects a rename's new name and type through setters and returns them as a string map for the
 * request form; toParams reads the fields when it is called, so both setters must run first.
 */
package request;

import java.util.HashMap;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * Form of main/cloud/rename: the new name and the file type.
 */
public class CloudFileRename extends BaseModel {
    String name;
    String type;

    public CloudFileRename(AppContext appContext) {
        super(appContext);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Both keys are always present, and an unset field is stored as a null value, which HashMap
     * allows.
     */
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("type", type);
        return params;
    }
}
