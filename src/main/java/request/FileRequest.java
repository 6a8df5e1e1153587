/*
 * Gathers a file's url, name and project through setters and returns them from build as a string
 * map for the request form; the fields are read at call time, so set them before building.
 */
package request;

import java.util.HashMap;
import java.util.Map;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * Form of main/wps/fileurl: the file's URL, its name and the project it belongs to.
 */
public class FileRequest extends BaseModel {
    String url;
    String name;
    String project;

    public FileRequest(AppContext appContext) {
        super(appContext);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProject(String project) {
        this.project = project;
    }

    /**
     * Each call builds a new map holding all three keys, and any field never set goes in as a null
     * value.
     */
    public Map<String, String> build() {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("name", name);
        map.put("project", project);
        return map;
    }
}
