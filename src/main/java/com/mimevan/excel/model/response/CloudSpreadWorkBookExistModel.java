/*
 * Holds a workbook id and an exist flag parsed from JSON; isExist returns false when the key is
 * missing, since that is the boolean default.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class CloudSpreadWorkBookExistModel extends BaseModel {
    public CloudSpreadWorkBookExistModel(MQManager mq) {
        super(mq);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("exist")
    boolean exist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
