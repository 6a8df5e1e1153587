package util;

/**
 * Date patterns the screens format times with.
 */
public class ImageConfig {
    public enum TimePattern {
        /** Day precision. */
        ALL_TIME("yyyy-MM-dd"),
        /** Day and time to the minute. */
        ONLY_MINUTE("yyyy-MM-dd HH:mm");

        private final String pattern;

        TimePattern(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }
}
