/*
 * Holds the sign-up form fields and flattens them into the string map that toMap returns, sending
 * account under the username key and adding app=1.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * Form of main/customer/sign_up: account (phone or e-mail), password and nickname.
 */
public class SignUpRequest extends BaseModel {
    String nickname;
    String account;
    String password;

    public SignUpRequest(AppContext appContext) {
        super(appContext);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        // The server field is username even when the account is an e-mail address.
        map.put("username", account);
        map.put("password", password);
        // A field that was never set goes in as a null value, which HashMap accepts.
        map.put("nickname", nickname);
        map.put("app", "1");
        return map;
    }
}
