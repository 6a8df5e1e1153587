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

    /** Excel's default indexed palette, indexes 8 to 63 (as in POI's HSSFColor). */
    private static final int[] PALETTE = {
            0x000000, 0xffffff, 0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0xff00ff, 0x00ffff,
            0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xc0c0c0, 0x808080,
            0x9999ff, 0x993366, 0xffffcc, 0xccffff, 0x660066, 0xff8080, 0x0066cc, 0xccccff,
            0x000080, 0xff00ff, 0xffff00, 0x00ffff, 0x800080, 0x800000, 0x008080, 0x0000ff,
            0x00ccff, 0xccffff, 0xccffcc, 0xffff99, 0x99ccff, 0xff99cc, 0xcc99ff, 0xffcc99,
            0x3366ff, 0x33cccc, 0x99cc00, 0xffcc00, 0xff9900, 0xff6600, 0x666699, 0x969696,
            0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333};

    /** POI indexed colour to {r, g, b}; indexes outside the palette (automatic) give black. */
    public int[] toRgb(int index) {
        int rgb = index >= 8 && index < 8 + PALETTE.length ? PALETTE[index - 8] : 0;
        return new int[]{(rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff};
    }

    /** "#rrggbb" (or another form parse takes) to {r, g, b}. */
    public int[] toRgb(String color) {
        int argb = parse(color);
        return new int[]{(argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff};
    }
}
