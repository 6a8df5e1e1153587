// Stands in for the max.main framework (not available): calendar helpers.
package max.main.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
    public Calendar now() {
        return Calendar.getInstance();
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }
}
