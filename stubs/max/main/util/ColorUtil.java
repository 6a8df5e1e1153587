// Stands in for the max.main framework (not available): colour helpers.
package max.main.util;

public class ColorUtil {
    /** "#rgb", "#rrggbb" or "#aarrggbb" to an ARGB int. */
    public int parse(String s) {
        String hex = s.startsWith("#") ? s.substring(1) : s;
        if (hex.length() == 3) {
            hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
        }
        long value = Long.parseLong(hex, 16);
        if (hex.length() == 6) value |= 0xff000000L;
        return (int) value;
    }

    /** A colour int (the engine keeps ARGB ints in ColorValue, e.g. from the colour picker or ColorMatcher) to {r, g, b}. */
    public int[] toRgb(int color) {
        return new int[]{(color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff};
    }

    /** "#rrggbb" (or another form parse takes) to {r, g, b}. */
    public int[] toRgb(String color) {
        int argb = parse(color);
        return new int[]{(argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff};
    }
}
