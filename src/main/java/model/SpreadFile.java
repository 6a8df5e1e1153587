package model;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * A spreadsheet file found on the device: its name, full path and type (upper-case extension).
 */
public class SpreadFile extends BaseModel {
    String name;
    String path;
    String type;

    public SpreadFile(AppContext appContext) {
        super(appContext);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
