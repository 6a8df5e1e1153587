/*
 * Collects the details of a new cloud spreadsheet workbook through setters and turns them into the
 * string map request body returned by toBody. Name, type and save time are always written.
 * Description, JSON data and file are written only when the string utility reached through $()
 * finds them not blank, and size only when it is above zero. The manager passed to the constructor
 * is handed on to BaseModel.
 */
package com.mimevan.excel.model.request;

import com.mimevan.excel.model.BaseModel;

import java.util.HashMap;

import m.query.main.MQManager;

public class CloudSpreadWorkBookCreateModel extends BaseModel {
    String name;
    String description;
    String type;
    long savetime;
    long size;
    String jsondata;
    String file;

    public CloudSpreadWorkBookCreateModel(MQManager $) {
        super($);
    }

    public String getDescription() {
        return description;
    }

    public String getFile() {
        return file;
    }

    public String getJsondata() {
        return jsondata;
    }

    public String getName() {
        return name;
    }

    public long getSavetime() {
        return savetime;
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setJsondata(String jsondata) {
        this.jsondata = jsondata;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSavetime(long savetime) {
        this.savetime = savetime;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HashMap<String, String> toBody() {
        HashMap<String, String> body = new HashMap<String, String>();
        // Name and type are put even when they were never set, so the map may hold null values,
        // which HashMap allows.
        body.put("name", getName());

        if($().util().str().isNotBlank(getDescription())) {
            body.put("description", getDescription());
        }

        body.put("type", getType());
        // The save time goes out under the key "lasttime" as a decimal string, and an unset value
        // is sent as "0".
        body.put("lasttime", String.valueOf(getSavetime()));
        // A size of 0 or below is left out, so an unset size never reaches the body.
        if(getSize() > 0) {
            body.put("size", String.valueOf(getSize()));
        }
        if($().util().str().isNotBlank(getJsondata())) {
            body.put("jsondata", getJsondata());
        }

        if($().util().str().isNotBlank(getFile())) {
            body.put("file", getFile());
        }

        return body;
    }
}
