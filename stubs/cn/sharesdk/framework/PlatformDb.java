// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (see Platform): holds no account, as no
// sign-in ever succeeds.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String get(String key) {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserName() {
        return null;
    }
}
