// Stand-in for MobSDK (com.mob.MobSDK, the base of Mob's closed ShareSDK): nothing to set up, as
// sharing and third-party sign-in answer 'not available' (see cn.sharesdk.framework.Platform).
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
