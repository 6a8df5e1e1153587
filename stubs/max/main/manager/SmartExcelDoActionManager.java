// Stands in for the max.main framework (not available): temp image files for the camera.
package max.main.manager;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class SmartExcelDoActionManager {
    /** Creates an empty temp image file in the cache directory and returns its file: Uri. */
    public static Uri createTempImageUri(Activity activity) throws IOException {
        File file = File.createTempFile("img_", ".jpg", activity.getCacheDir());
        return Uri.fromFile(file);
    }
}
