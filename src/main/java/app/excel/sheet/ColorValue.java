package app.excel.sheet;

/**
 * Either a palette index or the automatic color.
 */
public class ColorValue {

    int index = 0;

    boolean auto = false;

    private ColorValue(int index) {
        this.index = index;

        this.auto = false;
    }

    private ColorValue(int index, boolean auto) {
        this.index = index;

        this.auto = auto;
    }

    public static ColorValue ofIndex(int index) {
        return new ColorValue(index);
    }

    public static ColorValue ofAuto() {
        // Automatic colors always use index 0.
        return new ColorValue(0, true);
    }

    @Override
    protected ColorValue clone() {
        ColorValue d = new ColorValue(getIndex());

        d.auto = auto;

        return d;
    }

    /**
     * Compares by index and auto flag; the argument must not be null.
     */
    public boolean isSameAs(ColorValue value) {
        return value.getIndex() == getIndex() && getAuto() == value.getAuto();
    }

    public int getIndex() {
        return index;
    }

    public boolean getAuto() {
        return auto;
    }

    /**
     * equals is not overridden, so hash collections still compare by identity. Example: index 2
     * with auto gives 63.
     */
    @Override
    public int hashCode() {
        return (getIndex() * 31) + (getAuto() ? 1 : 0);
    }
}
