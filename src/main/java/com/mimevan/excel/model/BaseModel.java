package com.mimevan.excel.model;

import m.query.main.MQManager;
import max.main.AppContext;

/**
 * Base of the server models in model.response: a max.main model whose context is read as $()
 * and can be set after the model was built from JSON (setMax).
 */
public class BaseModel extends max.main.BaseModel implements java.io.Serializable {
    private transient AppContext context;

    public BaseModel(AppContext context) {
        super(context);
        this.context = context;
    }

    public MQManager $() {
        if (context == null || context instanceof MQManager) return (MQManager) context;
        return new MQManager(context.getContext());
    }

    public void setMax(AppContext context) {
        this.context = context;
    }
}
