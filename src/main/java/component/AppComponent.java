package component;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Application-wide services, built once per process by App.getComponent: the video cache proxy that
 * lesson videos are played through.
 */
public class AppComponent {
    private final Context context;
    private HttpProxyCacheServer proxy;

    public AppComponent(Context context) {
        this.context = context;
    }

    public String getProxyUrl(String url) {
        if (proxy == null) proxy = new HttpProxyCacheServer(context);
        return proxy.getProxyUrl(url);
    }
}
