// Stands in for the max.main framework (not available): base of the JavaScript bridges registered on web views.
package max.main.manager;

import android.webkit.JavascriptInterface;

import max.main.AppContext;

public class JavascriptManager {
    public AppContext max;

    public JavascriptManager(AppContext max) {
        this.max = max;
    }

    @JavascriptInterface
    public void openLoading() {
        max.util().async().runOnUiThread(max::openLoading);
    }
}
