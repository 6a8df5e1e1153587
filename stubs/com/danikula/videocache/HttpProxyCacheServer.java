// Stand-in for AndroidVideoCache (com.danikula.videocache.HttpProxyCacheServer, not on Maven Central).
// The real one runs a local caching proxy and hands back its URL; this one caches nothing and hands
// back the original URL, which the player can open directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
