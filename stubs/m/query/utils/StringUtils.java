// Stands in for the m.query framework's string helper (not available).
package m.query.utils;

import java.text.DecimalFormat;

import max.main.util.StringUtil;

/**
 * Stands in for the m.query string helper: max.main's StringUtil plus the m.query names.
 */
public class StringUtils extends StringUtil {
    private static final StringUtils instance = new StringUtils();

    public static StringUtils instance() {
        return instance;
    }

    public boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** Formats a number with a DecimalFormat pattern such as "0.00". */
    public String parse(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /** The first max characters of s, with "…" when it was longer. */
    public String cut(String s, int max) {
        return truncate(s, max);
    }
}
