// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (Mob ShareSDK, closed SDK): hands out
// platforms whose sign-in reports 'not available' (see Platform).
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : new Platform(name);
    }
}
