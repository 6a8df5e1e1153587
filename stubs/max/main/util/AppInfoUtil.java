// Stands in for the max.main framework (not available): version and device id.
package max.main.util;

import android.provider.Settings;

import max.main.AppContext;

public class AppInfoUtil {
    public String getVersion() {
        return AppContext.context.appVersion();
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(AppContext.context.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
