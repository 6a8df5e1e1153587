/*
 * Collects a third-party identity through setters and turns it into the form map from toMap.
 * There, openId goes out under unionid and thirdType under third_party.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * Form of main/customer/third_login: the identity a third-party platform returned.
 */
public class ThirdLoginRequest extends BaseModel {
    String nickname;
    String openId;
    String avatar;
    int sex;
    String thirdType;

    public ThirdLoginRequest(AppContext appContext) {
        super(appContext);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("third_party", thirdType);
        map.put("unionid", openId);
        map.put("nickname", nickname);
        map.put("avatar", avatar);
        // sex is an int that defaults to 0, so it is always sent, as "0" when never set.
        map.put("sex", String.valueOf(sex));
        // Each form built here carries app=1, the same marker SignUpRequest sends.
        map.put("app", "1");
        return map;
    }
}
