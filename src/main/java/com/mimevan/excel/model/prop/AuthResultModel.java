/*
 * Holds the result of a sign-in: Gson fills the user from the "userinfo" key and the token data
 * from the "authinfo" key, while thirdType has no Gson annotations and is set only through its
 * setter. isAuthDue reads the token data to decide whether it has run out.
 */
package com.mimevan.excel.model.prop;

import max.main.BaseModel;

import max.main.AppContext;
import max.main.JsonSerializer;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class AuthResultModel extends BaseModel {

    @SerializedName("userinfo")
    @Expose
    UserModel user;

    @SerializedName("authinfo")
    @Expose
    UserAuthModel userAuth;

    String thirdType;

    public AuthResultModel(AppContext appContext) {
        super(appContext);
    }

    /**
     * A null thirdType is replaced with "" and kept, so this getter never returns null.
     */
    public String getThirdType() {
        if (thirdType == null)
            thirdType = "";

        return thirdType;
    }

    public UserModel getUser() {
        return user;
    }

    public UserAuthModel getUserAuth() {
        return userAuth;
    }

    /**
     * Missing token data counts as due. Otherwise the result is true once now() reaches expires +
     * expiresIn + 300. For example, with expires 1000 and expiresIn 7200, it turns true from 8500
     * on.
     */
    public boolean isAuthDue() {
        if (userAuth == null)
            return true;

        return (userAuth.getExpires() + userAuth.getExpiresIn() + 5 * 60 > JsonSerializer.getInstance().time().now()) == false;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setUserAuth(UserAuthModel userAuth) {
        this.userAuth = userAuth;
    }
}
