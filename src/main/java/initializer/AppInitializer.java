package initializer;

import android.app.Application;
import android.os.StrictMode;

/**
 * Process start-up set-up run by App.onCreate after the binder registration. SDKs that need the
 * user's consent (analytics, MobSDK) are started by LaunchActivity once the privacy terms are agreed.
 */
public class AppInitializer {
    public static void init(Application app) {
        // Files are handed to other apps as file:// Uris (sharing, installing updates).
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
