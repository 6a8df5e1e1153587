// Stands in for the max.main framework (not available): the application base.
package max.main.android;

import android.app.Application;

import max.main.AppContext;
import max.main.manager.BindManager;

public class MaxApplication extends Application {
    /** Process-wide context (the same object as AppContext.context). */
    public static AppContext instance;

    public BindManager binder;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new BindManager();
        instance = AppContext.context = new AppContext(this);
    }
}
