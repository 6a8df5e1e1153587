// Stands in for the max.main framework (not available): string helpers, reached through AppContext.util().str().
package max.main.util;

import java.util.Collection;

public class StringUtil {
    private static final StringUtil instance = new StringUtil();

    public static StringUtil getInstance() {
        return instance;
    }

    public boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public boolean isLink(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    /** Replaces {0}, {1}, ... with String.valueOf of the arguments (no number formatting). */
    public String format(String pattern, Object... args) {
        String result = pattern;
        for (int i = 0; i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    public String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(o);
        }
        return sb.toString();
    }

    public String truncate(String s, int max) {
        if (s == null || s.length() <= max) return s;
        return s.substring(0, max) + "…";
    }
}
