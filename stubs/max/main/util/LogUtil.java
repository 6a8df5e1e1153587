// Stands in for the max.main framework (not available): debug log.
package max.main.util;

import android.util.Log;

public class LogUtil {
    public void debug(Class<?> tag, String message) {
        Log.d(tag.getSimpleName(), String.valueOf(message));
    }
}
