/*
 * Callback reporting which view finished loading and whether items arrived.
 */
package com.mimevan.excel.main.view.listener;

import m.query.main.MQElement;

public interface OnLoadListener {
    void onLoadFinish(MQElement e, boolean load);
}
