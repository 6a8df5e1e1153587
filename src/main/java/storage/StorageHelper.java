package storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Access to other apps' directories under scoped storage (Android 11+) through the storage access
 * framework: the Android/data tree is granted by the user, files under it are reached as documents.
 */
public class StorageHelper {
    static final String AUTHORITY = "com.android.externalstorage.documents";
    static final String DATA_DIR = "Android/data";

    public static boolean isScopedStorage(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** Asks the user for the Android/data tree; the result comes to the activity with requestCode. */
    public static void requestTreeAccess(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri(AUTHORITY, "primary:" + DATA_DIR));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The document Uri of an absolute path on the primary storage, inside the Android/data tree. */
    public static Uri getUriFromPath(String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String relative = path.startsWith(root) ? path.substring(root.length()) : path;
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:" + DATA_DIR);
        return DocumentsContract.buildDocumentUriUsingTree(tree, "primary:" + relative);
    }

    /** The absolute path of a primary-storage document Uri. */
    public static String getPathFromUri(Uri uri) {
        String id = DocumentsContract.getDocumentId(uri);
        String relative = id.startsWith("primary:") ? id.substring("primary:".length()) : id;
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + relative;
    }

    /** Copies a document to a file path; false when it could not be read or written. */
    public static boolean copyTo(Context context, DocumentFile document, String path) {
        try (InputStream in = context.getContentResolver().openInputStream(document.getUri());
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
