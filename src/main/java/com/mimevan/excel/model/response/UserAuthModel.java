package com.mimevan.excel.model.response;

import c.e.a.v.a_2;
import c.e.a.v.c_2;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

/**
 * Auth data for a user: access token, user id and two expiry ints. expires and expiresIn are
 * stored independently, and nothing here derives one from the other.
 */
public class UserAuthModel extends BaseModel {
    @a_2
    @c_2("access_token")
    String token;

    @a_2
    @c_2("expires_in")
    int expiresIn;

    @a_2
    @c_2("expires")
    int expires;

    @a_2
    @c_2("user_id")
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
