/*
 * Holds the user and auth info returned from login plus a third-party type string, and decides
 * from the auth timestamps whether the auth has lapsed.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

public class AuthResultModel extends BaseModel {
    @Expose
    @SerializedName("userinfo")
    UserModel user;

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    @Expose
    @SerializedName("authinfo")
    UserAuthModel userAuth;

    public UserAuthModel getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuthModel userAuth) {
        this.userAuth = userAuth;
    }

    public AuthResultModel(MQManager mq) {
        super(mq);
    }

    /**
     * Carries no Gson annotations, unlike the other fields; getThirdType turns null into an empty
     * string and stores it.
     */
    String thirdType;

    public String getThirdType() {
        if (thirdType == null) {
            thirdType = "";
        }
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    /**
     * True when no auth info exists, or once the current time from date().time() reaches expires
     * plus expiresIn plus 300 in the same units. For example, 1000 + 7200 + 300 makes it due from
     * 8500.
     */
    public boolean isAuthDue () {
        // 五分钟的缓冲
        if (userAuth == null) {
            return true;
        }
        return !(userAuth.getExpires() + userAuth.getExpiresIn() + 5*60 > MQUtility.instance().date().time());
    }
}
