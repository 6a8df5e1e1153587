// Stands in for the m.query framework's per-screen manager (not available).
package m.query.main;

import android.content.Context;

import max.main.AppContext;

/**
 * Stands in for the m.query framework's per-screen manager ("$") as far as the shared server models
 * of com.mimevan.excel.model.response need it: the max.main AppContext under its m.query name,
 * whose util() is the m.query utility hub.
 */
public class MQManager extends AppContext {
    public MQManager(Context context) {
        super(context);
    }

    @Override
    public MQUtility util() {
        return MQUtility.instance();
    }
}
