/*
 * Base dialog that, in onCreate, inflates the layout id returned by onLayout and then binds the
 * dialog's annotated fields through $.binder. The default id of 0 skips both steps, which leaves
 * subclasses free to set their own content.
 */
package com.mimevan.excel.main.dialog;

import android.content.Context;
import android.os.Bundle;

import m.query.dialog.MQDialog;
import m.query.main.MQManager;

public class BaseDialog extends MQDialog {
    public BaseDialog(MQManager $) {
        super($);
    }

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(MQManager $, int styleId) {
        super($, styleId);
    }

    public BaseDialog(Context context, int styleId) {
        super(context, styleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout = onLayout();

        if (layout != 0) {
            setContentView(layout);

            // Binding must follow setContentView, because the annotated views exist only once the
            // layout is inflated.
            $.binder(this);
        }
    }

    protected int onLayout() {
        return 0;
    }
}
