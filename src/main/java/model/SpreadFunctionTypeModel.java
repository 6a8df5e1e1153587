package model;

import com.google.gson.annotations.SerializedName;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * A group of spreadsheet functions (main/cloud/spreadfunctionlist); the first group holds the common functions.
 */
public class SpreadFunctionTypeModel extends BaseModel {
    @SerializedName("name")
    String name;
    @SerializedName("functions")
    java.util.List<SpreadFunctionModel> functions;

    public SpreadFunctionTypeModel(AppContext appContext) {
        super(appContext);
    }

    public String getName() {
        return name;
    }

    public java.util.List<SpreadFunctionModel> getFunctions() {
        return functions;
    }
}
