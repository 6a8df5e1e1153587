// Stands in for the max.main framework (not available): HTTP transport behind AppContext.get/post/put/postJson.
package max.main.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestManager {
    private static final ExecutorService pool = Executors.newFixedThreadPool(4);
    private static final Handler main = new Handler(Looper.getMainLooper());

    public enum HttpMethod {GET, POST, PUT}

    /** The framework calls onFailure; its default forwards to onError. */
    public interface RequestCallback {
        void onSuccess(HttpResponse response);

        default void onFailure(HttpResponse response) {
            onError(response);
        }

        default void onError(HttpResponse response) {
        }
    }

    public static class HttpResponse {
        final int code;
        final String body;

        HttpResponse(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public String body() {
            return body;
        }

        public String getBody() {
            return body;
        }
    }

    /**
     * Sends the request on a worker thread and calls back on the main thread: params go into the
     * query string, data as a form body, json as a JSON body.
     */
    public static void request(HttpMethod method, String url, Map<String, String> params, Map<String, String> data, String json, RequestCallback callback) {
        pool.execute(() -> {
            HttpResponse response;
            boolean ok;
            try {
                response = send(method, url, params, data, json);
                ok = response.code >= 200 && response.code < 300;
            } catch (IOException e) {
                response = new HttpResponse(0, null);
                ok = false;
            }
            HttpResponse r = response;
            if (ok) main.post(() -> callback.onSuccess(r));
            else main.post(() -> callback.onFailure(r));
        });
    }

    static HttpResponse send(HttpMethod method, String url, Map<String, String> params, Map<String, String> data, String json) throws IOException {
        String query = encode(params);
        if (!query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        c.setRequestMethod(method.name());
        byte[] body = null;
        if (json != null) {
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            body = json.getBytes(StandardCharsets.UTF_8);
        } else if (method != HttpMethod.GET) {
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            body = encode(data).getBytes(StandardCharsets.UTF_8);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try {
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            return new HttpResponse(code, in == null ? "" : read(in));
        } finally {
            c.disconnect();
        }
    }

    private static String encode(Map<String, String> map) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (map != null) for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = i.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
