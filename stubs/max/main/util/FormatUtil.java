// Stands in for the max.main framework (not available): number formatting.
package max.main.util;

import java.text.DecimalFormat;

public class FormatUtil {
    public String format(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }
}
