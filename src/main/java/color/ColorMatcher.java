package color;

/**
 * Parses hex colours as the sheet reader writes them ("RRGGBB" or "AARRGGBB", with or without a
 * leading '#') into an ARGB int; six digits are opaque.
 */
public class ColorMatcher {
    private static final ColorMatcher instance = new ColorMatcher();

    public static ColorMatcher getInstance() {
        return instance;
    }

    public int parseColor(String hex) {
        String s = hex.startsWith("#") ? hex.substring(1) : hex;
        long value = Long.parseLong(s, 16);
        if (s.length() == 6) value |= 0xFF000000L;
        return (int) value;
    }
}
