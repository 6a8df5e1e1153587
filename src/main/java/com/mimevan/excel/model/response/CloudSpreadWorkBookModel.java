/*
 * Describes one cloud workbook parsed from JSON and turns it into an ExcelDocument for local use.
 * toSpreadWorkBookModel parses the given JSON, then overwrites path, type, cloud flag and name
 * from this model. The path joins the workbook id with the current user's id, read through
 * AuthManager, which is the same key getLocalPath returns. Size, times and file URL are kept as
 * received.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.account.AuthManager;
import com.mimevan.excel.model.BaseModel;

import max.main.AppContext;
import m.query.utils.JsonUtils;

import model.ExcelDocument;

public class CloudSpreadWorkBookModel extends BaseModel {
    /**
     * Takes an AppContext, where the other response models take an MQManager.
     */
    public CloudSpreadWorkBookModel(AppContext mq) {
        super(mq);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("uid")
    String uid;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("description")
    String description;

    @Expose
    @SerializedName("type")
    String type;

    /**
     * Size from JSON; getFileSize returns this same field.
     */
    @Expose
    @SerializedName("size")
    long size;

    /**
     * JSON key cratetime; the field and its accessors keep that spelling.
     */
    @Expose
    @SerializedName("cratetime")
    String crateTime;

    @Expose
    @SerializedName("lasttime")
    String lastTime;

    /**
     * Numeric form of the last modification time, kept alongside the String lastTime.
     */
    @Expose
    @SerializedName("lastlongtime")
    long lastLongTime;

    @Expose
    @SerializedName("jsondata")
    String jsonData;

    @Expose
    @SerializedName("fileurl")
    String fileurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Case-insensitive, so "xlsx" and "XLSX" both match; type must be set, because toUpperCase is
     * called on it.
     */
    public boolean isXlsx() {
        return getType().toUpperCase().equals("XLSX");
    }

    public boolean isXls() {
        return getType().toUpperCase().equals("XLS");
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getCrateTime() {
        return crateTime;
    }

    public void setCrateTime(String crateTime) {
        this.crateTime = crateTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public long getLastLongTime() {
        return lastLongTime;
    }

    public void setLastLongTime(long lastLongTime) {
        this.lastLongTime = lastLongTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public long getFileSize() {
        return size;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    /**
     * Key of this workbook's local history entry: the id and the user id, e.g. "12_34", or "12_0"
     * when logged out (the same path toSpreadWorkBookModel gives).
     */
    public String getLocalPath() {
        com.mimevan.excel.model.prop.UserModel userModel = AuthManager.create($()).getUser();
        return getId() + "_" + (userModel != null ? userModel.getId() : "0");
    }

    /**
     * The document is parsed from the json argument, not from this model's jsonData field. Only
     * path, type, cloud and name are then set here, so every other value is the one in json.
     */
    public ExcelDocument toSpreadWorkBookModel(String json) {
        ExcelDocument spreadWorkBookModel = JsonUtils.instance().parse(ExcelDocument.class,  json);
        com.mimevan.excel.model.prop.UserModel userModel = AuthManager.create($()).getUser();
        String userId = "0";
        if (userModel != null) {
            userId = userModel.getId();
        }
        // Same key as getLocalPath, so the document and the history entry agree.
        spreadWorkBookModel.setPath(getId() + "_" + userId);
        spreadWorkBookModel.setType(getType());
        spreadWorkBookModel.setCloud(true);
        spreadWorkBookModel.setName(getName());
        return spreadWorkBookModel;
    }
}
