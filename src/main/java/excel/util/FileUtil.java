package excel.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

import max.main.JsonSerializer;

/**
 * File helpers of the spreadsheet screens: names and extensions, copying, unique names, sizes.
 */
public class FileUtil {
    /** "xlsx" for "/sdcard/report.xlsx"; "" when there is no extension. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /** "report" for "/sdcard/report.xlsx". */
    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    /** The last segment of a path or URL, without a query. */
    public static String getFileName(String path) {
        if (path == null) return "";
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Copies a file; false when it could not be read or written. */
    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The path itself when free, else "name(1).ext", "name(2).ext", ... */
    public static String getUniqueFileName(String path) {
        if (!new File(path).exists()) return path;
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        String base = dot > slash ? path.substring(0, dot) : path;
        String ext = dot > slash ? path.substring(dot) : "";
        for (int i = 1; ; i++) {
            String candidate = base + "(" + i + ")" + ext;
            if (!new File(candidate).exists()) return candidate;
        }
    }

    /** "512B", "1.5KB", "2.25MB", "1.1GB". */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return format.format(size / 1024d) + "KB";
        if (size < 1024L * 1024 * 1024) return format.format(size / (1024d * 1024)) + "MB";
        return format.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /** The file path of a file: or content: Uri, or null. */
    public static String getPath(Context context, Uri uri) {
        return JsonSerializer.getInstance().file().getRealPath(context, uri);
    }
}
