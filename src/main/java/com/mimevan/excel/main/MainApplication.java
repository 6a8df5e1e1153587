/*
 * Application subclass that runs one-time setup when the process starts and hands out one shared
 * video cache proxy. onCreate runs the parent setup first. On Android P and later, it then gives
 * any process other than the main one its own WebView data directory suffix. After that it
 * initializes the photo library, passes ProElement.class to the binder setup, applies a StrictMode
 * VM policy, and initializes the web bridge, Realm and the file downloader, in that order.
 * getProxy reads the proxy field and fills it when empty, so callers in one process share a single
 * HttpProxyCacheServer.
 */
package com.mimevan.excel.main;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.webkit.WebView;

import com.awen.photo.Awen;
import com.danikula.videocache.HttpProxyCacheServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.excel.common.web.WebBridge;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import m.query.application.MQApplication;

public class MainApplication extends MQApplication {

    private HttpProxyCacheServer proxy;

    /**
     * The cast requires the context's application object to be this class. The proxy is built on
     * the first call and the same instance is returned on later calls.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MainApplication app = (MainApplication) context.getApplicationContext();
        HttpProxyCacheServer proxy = app.proxy;
        return proxy == null ? (app.proxy = app.newProxy()) : proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    /**
     * Finds this process's name by matching the current pid against the running app processes.
     * Returns null when the context is null or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 非主进程使用独立的 WebView 数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P, processes of one app may not share a WebView data directory, so each
            // secondary process uses its own process name as the suffix.
            String processName = getProcessName(this);
            if (!"com.yc.kabuqinuo".equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }

        Awen.init(this);
        $.binderElementClass(ProElement.class);
        vmp();
        WebBridge.init();

        // Realm.init has to run before the configuration below is built and applied.
        Realm.init(this);
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .b().a();
        Realm.G0(realmConfig);
        FileDownloader.k(this);
    }

    @TargetApi(18)
    void vmp() {
        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        vmPolicyBuilder.detectFileUriExposure();
    }

}
