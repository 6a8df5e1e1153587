// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService, closed SDK): nothing is
// recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setAuthorizedState(Context context, boolean isAuthorized) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
