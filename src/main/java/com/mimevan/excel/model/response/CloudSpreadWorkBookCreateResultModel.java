/*
 * Holds the reply to creating a cloud workbook: its id, its name, the oname value and the isrename
 * flag, each mapped from the JSON key of the same spelling.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class CloudSpreadWorkBookCreateResultModel extends BaseModel {
    public CloudSpreadWorkBookCreateResultModel(MQManager mq) {
        super(mq);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("oname")
    String oname;

    /**
     * A JSON boolean; isIsrename returns it unchanged and gives false when the key is absent.
     */
    @Expose
    @SerializedName("isrename")
    boolean isrename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public boolean isIsrename() {
        return isrename;
    }

    public void setIsrename(boolean isrename) {
        this.isrename = isrename;
    }
}
