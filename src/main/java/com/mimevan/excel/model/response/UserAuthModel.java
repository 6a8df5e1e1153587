/*
 * Gson-mapped authorization record carrying an access token, a user id and two expiry integers,
 * with plain getters and setters.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class UserAuthModel extends BaseModel {
    /**
     * The Java name token maps to the "access_token" key.
     */
    @Expose
    @SerializedName("access_token")
    String token;

    /**
     * expires_in and expires are stored as separate ints. This class neither converts nor compares
     * them.
     */
    @Expose
    @SerializedName("expires_in")
    int expiresIn;

    @Expose
    @SerializedName("expires")
    int expires;

    @Expose
    @SerializedName("user_id")
    String userId;

    public UserAuthModel(MQManager $) {
        super($);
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
