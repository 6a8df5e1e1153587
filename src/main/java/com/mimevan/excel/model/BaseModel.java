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

    /** Nested models built from JSON have no context of their own and use the process-wide one. */
    public MQManager $() {
        AppContext c = context != null ? context : max();
        if (c == null || c instanceof MQManager) return (MQManager) c;
        return new MQManager(c.getContext());
    }

    public void setMax(AppContext context) {
        this.context = context;
    }
}
