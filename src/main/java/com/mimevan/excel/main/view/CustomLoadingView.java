/*
 * Builds a transparent RelativeLayout from the view_custom_loading layout and fills its pb_loading
 * field; all set-up happens in the one constructor.
 */
package com.mimevan.excel.main.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.mimevan.excel.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class CustomLoadingView extends RelativeLayout {

    MQElement $;

    @MQBindElement(R.id.pb_loading)
    MQElement pb_loading;

    public CustomLoadingView(Context context) {
        super(context);

        $ = new MQElement(this);
        $.layoutInflateResId(R.layout.view_custom_loading, $);
        // Runs after inflation so the pb_loading id can be found in the view tree.
        $.binder(this);

        $.toView(RelativeLayout.class).setBackgroundColor(Color.TRANSPARENT);

    }


}
