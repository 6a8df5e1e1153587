/*
 * View element subclass that adds a typed accessor for GoldInfoView on top of the generic
 * MQElement wrapper.
 */
package com.mimevan.excel.main;

import android.view.View;

import com.mimevan.excel.main.view.GoldInfoView;

import m.query.main.MQElement;

public class ProElement extends MQElement {


    public ProElement(View view) {
        super(view);
    }

    /**
     * Returns null instead of failing when the wrapped view is some other view type.
     */
    public GoldInfoView toGoldInfoView() {
        if (toView() instanceof GoldInfoView) {
            return toView(GoldInfoView.class);
        }
        return null;
    }


}
