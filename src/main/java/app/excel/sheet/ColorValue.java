package app.excel.sheet;

/**
 * Either an ARGB color or the automatic color.
 */
public class ColorValue {

    int color = 0;

    boolean auto = false;

    private ColorValue(int color) {
        this.color = color;

        this.auto = false;
    }

    private ColorValue(int color, boolean auto) {
        this.color = color;

        this.auto = auto;
    }

    public static ColorValue ofColor(int color) {
        return new ColorValue(color);
    }

    public static ColorValue ofAuto() {
        // Automatic colors always use color 0.
        return new ColorValue(0, true);
    }

    @Override
    protected ColorValue clone() {
        ColorValue d = new ColorValue(getColor());

        d.auto = auto;

        return d;
    }

    /**
     * Compares by color and auto flag; the argument must not be null.
     */
    public boolean isSameAs(ColorValue value) {
        return value.getColor() == getColor() && getAuto() == value.getAuto();
    }

    public int getColor() {
        return color;
    }

    public boolean getAuto() {
        return auto;
    }

    /**
     * equals is not overridden, so hash collections still compare by identity. Example: color 2
     * with auto gives 63.
     */
    @Override
    public int hashCode() {
        return (getColor() * 31) + (getAuto() ? 1 : 0);
    }
}
