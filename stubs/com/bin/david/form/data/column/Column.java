// Stand-in for SmartTable (com.bin.david.form, huangyanbin): one column of table data.
package com.bin.david.form.data.column;

import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.draw.IDrawFormat;

import java.util.List;

public class Column<T> {
    private final List<T> datas;
    private IDrawFormat<T> drawFormat;
    private IFormat<T> format;
    private boolean fixed;

    public Column(List<T> datas, IDrawFormat<T> drawFormat) {
        this.datas = datas;
        this.drawFormat = drawFormat;
    }

    public List<T> getDatas() { return datas; }
    public IDrawFormat<T> getDrawFormat() { return drawFormat; }
    public void setFormat(IFormat<T> format) { this.format = format; }
    public boolean isFixed() { return fixed; }
    public void setFixed(boolean fixed) { this.fixed = fixed; }

    /** The text shown for a row: the format's result, else the value's string. */
    public String format(int row) {
        T t = row < datas.size() ? datas.get(row) : null;
        if (format != null) return format.format(t);
        return t == null ? "" : t.toString();
    }
}
