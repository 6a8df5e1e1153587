/*
 * Holds the common API envelope of an integer code, a message and a raw data string, and turns it
 * into callback results. create parses JSON text into the envelope. setCache and createForCache
 * store it and reload it as a JSON string under a property key. callResult and callResultList
 * parse data into models of a given class and pass them to a BaseManager success callback, or pass
 * the message to its error callback. Code 1 is success, 0 is error and -1 is warning.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.manager.BaseManager;
import com.mimevan.excel.manager.result.callback.ResultCallback;
import com.mimevan.excel.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

import org.json.JSONObject;

public class ResponseApiModel extends BaseModel {

    @Expose
    @SerializedName("code")
    int code;

    @Expose
    @SerializedName("message")
    String message;

    /**
     * Kept as unparsed JSON text, so the caller picks the target class later in getData or
     * getDataList.
     */
    @Expose
    @SerializedName("data")
    String data;

    public ResponseApiModel(MQManager $) {
        super($);
    }

    /**
     * Keys are read in order: code, data, message. An exception is printed and swallowed. A
     * missing "code" therefore leaves code 0, which isError reports, and leaves data and message
     * null. An absent "data" gives null through optString.
     */
    public static ResponseApiModel create(MQManager $, String json) {
        JSONObject obj = $.util().json().parse(json);
        ResponseApiModel responseApiModel = new ResponseApiModel($);
        try {
            responseApiModel.setCode(obj.getInt("code"));
            responseApiModel.setData(obj.optString("data", null));
            responseApiModel.setMessage(obj.getString("message"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return responseApiModel;
    }

    /**
     * Returns null when nothing non-blank is stored under key; pairs with setCache.
     */
    public static ResponseApiModel createForCache(MQManager $, String key) {
        String json = $.prop(key, String.class);
        if ($.util().str().isNotBlank(json)) {
            return ResponseApiModel.create($, json);
        }
        return null;
    }

    /**
     * Any code other than 1, warnings included, goes to the error callback with the message.
     */
    public void callResult(BaseManager manager, Class clazz, ResultCallback resultCallback) {
        if (isSuccess()) {
            manager.callBackSuccessResult(resultCallback, getData(clazz));
        } else {
            manager.callBackError(resultCallback, getMessage());
        }
    }

    public void callResultList(BaseManager manager, Class clazz, ResultCallback resultCallback) {
        if (isSuccess()) {
            manager.callBackSuccessResult(resultCallback, getDataList(clazz));
        } else {
            manager.callBackError(resultCallback, getMessage());
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Gives the parsed object this model's MQManager, so its own $() calls work.
     */
    public <T extends BaseModel> T getData(Class<T> clz) {
        BaseModel model = $().util().json().parse(clz, getData());
        model.set$($());
        return (T) model;
    }

    public String getData() {
        return data;
    }

    public <T extends BaseModel> List<T> getDataList(Class<T> clz) {
        List<T> list = $().util().json().parseList(clz, getData());
        for (BaseModel model: list) {
            model.set$($());
        }
        return list;
    }

    public String getMessage() {
        return message;
    }

    public boolean isError() {
        return code == 0;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public boolean isWarning() {
        return code == -1;
    }

    /**
     * Stores this envelope as JSON under key, so createForCache can rebuild it through create.
     */
    public void setCache(String key) {
        $().prop(key, $().util().json().stringify(this));
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
