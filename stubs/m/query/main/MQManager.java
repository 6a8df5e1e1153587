package m.query.main;

import android.content.Context;

import max.main.AppContext;

/**
 * Stands in for the m.query framework's per-screen manager ("$") as far as the shared server models
 * of com.mimevan.excel.model.response need it: it is the max.main AppContext under its m.query name.
 */
public class MQManager extends AppContext {
    public MQManager(Context context) {
        super(context);
    }
}
