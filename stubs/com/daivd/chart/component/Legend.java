// Stand-in for SmartChart (com.daivd.chart, huangyanbin): the list of series names with their colours.
package com.daivd.chart.component;

import com.daivd.chart.component.base.PercentComponent;
import com.daivd.chart.data.style.FontStyle;

public class Legend extends PercentComponent {
    private final FontStyle fontStyle = new FontStyle();

    public Legend() { super(BOTTOM); }

    public FontStyle getFontStyle() { return fontStyle; }
}
