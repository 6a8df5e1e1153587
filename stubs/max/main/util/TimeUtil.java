// Stands in for the max.main framework (not available): epoch-time helpers.
package max.main.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /** Epoch seconds. */
    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    public Date toDate(long ms) {
        return new Date(ms);
    }

    public String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
