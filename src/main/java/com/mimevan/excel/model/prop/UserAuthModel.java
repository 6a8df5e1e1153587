/*
 * Carries the access token, its expiry values and the owning user id, decoded by Gson from the
 * access_token, expires, expires_in and user_id keys. AuthResultModel.isAuthDue adds expires and
 * expiresIn and compares the sum with its clock's now(), so both values need that clock's units.
 */
package com.mimevan.excel.model.prop;

import max.main.BaseModel;

import max.main.AppContext;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAuthModel extends BaseModel {

    @Expose
    @SerializedName("access_token")
    String token;

    @Expose
    @SerializedName("expires")
    int expires;

    /**
     * Added to expires in int arithmetic by AuthResultModel.isAuthDue.
     */
    @Expose
    @SerializedName("expires_in")
    int expiresIn;

    @Expose
    @SerializedName("user_id")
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
