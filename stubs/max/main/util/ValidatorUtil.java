// Stands in for the max.main framework (not available): input checks.
package max.main.util;

public class ValidatorUtil {
    /** True when the name holds a character Excel forbids in sheet names. */
    public boolean isIllegal(String s) {
        return s != null && s.matches(".*[\\\\/?*\\[\\]:].*");
    }
}
