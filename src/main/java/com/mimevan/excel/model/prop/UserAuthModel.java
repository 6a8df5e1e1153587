package com.mimevan.excel.model.prop;

import base.BaseModel;

import max.main.AppContext;

import json.Expose;
import json.JsonName;

public class UserAuthModel extends BaseModel {

    @Expose
    @JsonName("access_token")
    String token;

    /**
     * expires and expires_in are both int values. isAuthDue adds them as ints and compares the sum
     * plus 300 with now().
     */
    @Expose
    @JsonName("expires")
    int expires;

    @Expose
    @JsonName("expires_in")
    int expiresIn;

    @Expose
    @JsonName("user_id")
    String userId;

    public UserAuthModel(AppContext appContext) {
        super(appContext);
    }

    public int getExpires() {
        return expires;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
