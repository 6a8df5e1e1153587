package com.mimevan.excel.model.response;

import com.google.gson.annotations.SerializedName;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * A hot search key of the template search (main/search/hot_key).
 */
public class HotKeyModel extends BaseModel {
    @SerializedName("name")
    String name;

    public HotKeyModel(AppContext appContext) {
        super(appContext);
    }

    public String getName() {
        return name;
    }
}
