package model;

import com.google.gson.annotations.SerializedName;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * A spreadsheet function of the function list: name, description and a link to its documentation.
 */
public class SpreadFunctionModel extends BaseModel {
    @SerializedName("name")
    String name;
    @SerializedName("description")
    String description;
    @SerializedName("doc_url")
    String docUrl;

    public SpreadFunctionModel(AppContext appContext) {
        super(appContext);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDocUrl() {
        return docUrl;
    }
}
