// Stands in for the analytics SDK wrapper (Baidu statistics, not available).
package analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK wrapper (Baidu statistics cannot be had): calls are accepted and
 * nothing is recorded or sent.
 */
public class AnalyticsHelper {
    public static void setAgreed(Context context, boolean agreed) {
    }

    public static void setLogMode(Context context, int mode) {
    }

    public static void setChannel(Context context, String channel, boolean withVersion) {
    }

    public static void start(Context context) {
    }

    public static void onEvent(Context context, String id, String label) {
    }

    public static void onEventValue(Context context, String event, String value) {
    }

    public static void onEventDetail(Context context, String id, String detail) {
    }
}
