/*
 * A view wrapper that adds a typed accessor for GoldInfoView.
 */
package com.mimevan.excel.app;

import android.view.View;

import com.mimevan.excel.app.view.ui.GoldInfoView;

import max.main.ViewElement;

public class Element extends ViewElement {
    public Element(View element) {
        super(element);
    }

    /**
     * Returns null when the wrapped view is not a GoldInfoView, so callers must check before using
     * it.
     */
    public GoldInfoView toGoldInfoView() {
        if(toView() instanceof  GoldInfoView) {
            return toView(GoldInfoView.class);
        }

        return null;
    }
}
