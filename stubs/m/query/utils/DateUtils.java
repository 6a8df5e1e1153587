// Stands in for the m.query framework's date helper (not available).
package m.query.utils;

import max.main.util.DateUtil;

/**
 * Stands in for the m.query date helper: max.main's DateUtil plus time() in epoch seconds.
 */
public class DateUtils extends DateUtil {
    private static final DateUtils instance = new DateUtils();

    public static DateUtils instance() {
        return instance;
    }

    public long time() {
        return System.currentTimeMillis() / 1000;
    }
}
