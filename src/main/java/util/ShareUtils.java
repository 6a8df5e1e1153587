/*
 * Both share methods go through send, which checks the target app with the package manager, turns
 * the file into a content Uri from the app's own FileProvider and starts the target activity
 * directly by component. The Uri needs a provider registered under the app's package name plus
 * ".fileProvider"; without one, getUriForFile throws instead of returning false.
 */
package util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends a file to QQ or WeChat through the system share intent, and tells whether an app is
 * installed. Each send answers false when the app is missing.
 */
public class ShareUtils {
    /**
     * Package and activity name pairs that send puts into the intent's explicit component.
     */
    static final String QQ = "com.tencent.mobileqq";
    static final String QQ_ACTIVITY = "com.tencent.mobileqq.activity.JumpActivity";
    static final String WECHAT = "com.tencent.mm";
    static final String WECHAT_ACTIVITY = "com.tencent.mm.ui.tools.ShareImgUI";

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that is turned into
     * false; flags 0 asks for no extra details.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean shareToQQ(Context context, String path) {
        return shareToQQ(context, new File(path));
    }

    public static boolean shareToQQ(Context context, File file) {
        return send(context, file, QQ, QQ_ACTIVITY);
    }

    public static boolean shareToWeChat(Context context, File file) {
        return send(context, file, WECHAT, WECHAT_ACTIVITY);
    }

    /**
     * Returns false before building anything when the app is missing, the file is null or it does
     * not exist; true means only that the activity was started, not that the share went through.
     */
    static boolean send(Context context, File file, String packageName, String activity) {
        if (!isAppInstalled(context, packageName) || file == null || !file.exists()) return false;
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(packageName, activity));
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Read permission lets the target app open the content Uri, and NEW_TASK lets a Context
        // that is not an activity start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
