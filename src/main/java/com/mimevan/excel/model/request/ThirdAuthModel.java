/*
 * Holds a profile returned by a third-party sign-in and builds the string map sent with it. toBody
 * copies the platform name, union id, nickname and avatar. It then adds the channel from
 * AppServices app info, a fixed "app" value of "1" and an install time read from the AppServices
 * cache.
 */
package com.mimevan.excel.model.request;

import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

import m.query.main.MQManager;

public class ThirdAuthModel extends BaseModel {
    String nickname, unionid, avatar, third_party;
    int sex;

    public ThirdAuthModel(MQManager $) {
        super($);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getThird_party() {
        return third_party;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setThird_party(String third_party) {
        this.third_party = third_party;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public Map<String, String> toBody() {
        Map<String, String> body = new HashMap<String, String>();
        // These four profile values are put without checks, so any that were never set appear as
        // null entries.
        body.put("third_party", getThird_party());
        body.put("unionid", getUnionid());
        body.put("nickname", getNickname());
        body.put("avatar", getAvatar());
        // AppServices.of is called with this model's manager each time a value is needed, once for
        // app info and again for the cache.
        body.put("channel", AppServices.of($()).appInfo().channel());
        body.put("app", "1");
        long installTime = AppServices.of($()).cache().installTime();
        // fall back to the current time when no install time was recorded
        body.put("install_time", "" + (installTime == 0 ? $().util().date().time() : installTime));
        return body;
    }
}
