/*
 * Gson fills this category from the keys id and name, and the AppContext goes to BaseModel; there
 * are no setters, so both values come only from deserialization and are only read through the
 * getters.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.SerializedName;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * An article/template category (main/article/categories).
 */
public class CategoryModel extends BaseModel {
    @SerializedName("id")
    int id;
    @SerializedName("name")
    String name;

    public CategoryModel(AppContext appContext) {
        super(appContext);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
