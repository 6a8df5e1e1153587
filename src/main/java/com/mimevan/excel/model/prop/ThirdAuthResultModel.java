package com.mimevan.excel.model.prop;

/**
 * What a third-party sign-in returned: the platform's user id and token, the union id, avatar,
 * nickname and the platform (auth type).
 */
public class ThirdAuthResultModel {
    String uid;
    String token;
    String unionid;
    String icon;
    String name;
    String authType;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
