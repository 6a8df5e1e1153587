package com.mimevan.excel.model;

import max.main.AppContext;

/**
 * Base of the server models in model.response: a max.main model whose context is read as $() and
 * can be set after the model was built from JSON (setMax).
 */
public class BaseModel extends max.main.BaseModel {
    private transient AppContext context;

    public BaseModel(AppContext context) {
        super(context);
        this.context = context;
    }

    public AppContext $() {
        return context;
    }

    public void setMax(AppContext context) {
        this.context = context;
    }
}
