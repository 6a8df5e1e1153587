// Stand-in for SmartTable (com.bin.david.form, huangyanbin): turns a cell value into text.
package com.bin.david.form.data.format;

public interface IFormat<T> {
    String format(T t);
}
