package component;

import com.danikula.videocache.HttpProxyCacheServer;
import com.mimevan.excel.app.App;

/**
 * Application-wide services, built once per process by App.getComponent: the video cache proxy that
 * lesson videos are played through.
 */
public class AppComponent {
    private final App app;
    private HttpProxyCacheServer proxy;

    public AppComponent(App app) {
        this.app = app;
    }

    public String getProxyUrl(String url) {
        if (proxy == null) proxy = new HttpProxyCacheServer(app);
        return proxy.getProxyUrl(url);
    }
}
