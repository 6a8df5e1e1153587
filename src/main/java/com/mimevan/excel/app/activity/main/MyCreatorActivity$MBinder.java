/*
 * Assigns the activity's two view fields from the ids rv_main and rl_main and clears them on
 * unBind.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class MyCreatorActivity$MBinder<T extends MyCreatorActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder source, Object userContext, T object) {
        // Field names match the ids exactly here; a null from find is stored as is, because the
        // cast lets null through.
        object.rv_main = (Element) source.find($,userContext, R.id.rv_main);
        object.rl_main = (Element) source.find($,userContext, R.id.rl_main);
    }

    public void unBind(T object) {
        // Nulling both fields drops the view references once the activity is unbound.
        object.rv_main = null;
        object.rl_main = null;
    }
}
