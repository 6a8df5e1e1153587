// Stands in for the app's backend API and web host, which can't be had (gaps/api.md):
// a small HTTP server on 127.0.0.1 that decodes the `args` requests and answers the
// {code,message,data} envelope; the business rules live in Store, the catalogue in catalog.json.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    private HttpServer http;
    private ExecutorService pool;
    private Store store;

    /** Starts on 127.0.0.1 at the given port (0 = a free one). */
    public ApiServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        store = new Store(baseUrl());
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    /** http://127.0.0.1:PORT/ — what the API and web host setting (excel.api.host) is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Test hook (no HTTP route): publishes a new app version; get_config then offers it, with the APK served as a file.
     * Installed versions older than minVersion must update; newer ones may.
     */
    public void publishVersion(String version, String minVersion, byte[] apk) {
        store.publishVersion(version, minVersion, apk);
    }

    /** Test hook (no HTTP route): changes a stored config value (e.g. vip_purchase_page), as the backend's operators would. */
    public void setConfig(String key, String value) {
        store.setConfig(key, value);
    }

    /** Test hook (no HTTP route): marks an unpaid order paid by its order number or id and grants what it bought. */
    public boolean markOrderPaid(String orderId) {
        return store.markOrderPaid(orderId);
    }

    /** Test hook (no HTTP route): adds coins to the account (phone or e-mail) as a paid recharge would. */
    public boolean grantCoins(String account, int coins) {
        return store.grantCoins(account, coins);
    }

    /** Test hook (no HTTP route): the feedback entries the server stored. */
    public List<Map<String, String>> feedback() {
        return store.feedback;
    }

    /** Test hook (no HTTP route): the statistics reports the server stored. */
    public List<Map<String, String>> stats() {
        return store.stats;
    }

    public static void main(String[] args) {
        ApiServer server = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server at " + server.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(1);
            if (path.startsWith(Store.FILES)) {
                Store.Blob blob = store.file(path.substring(Store.FILES.length()));
                send(ex, blob == null ? 404 : 200, blob == null ? "text/plain" : blob.type, blob == null ? new byte[0] : blob.bytes);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                Map<String, String> q = parse(query, true);
                params.putAll(q.containsKey("args") ? parse(decode(q.get("args")), false) : q);
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            if (body.length > 0) {
                Map<String, String> form = parse(new String(body, StandardCharsets.UTF_8), true);
                if (form.containsKey("args")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(decode(form.get("args"))).getAsJsonObject().entrySet())
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                } else {
                    params.putAll(form);
                }
            }
            if (path.equals("web/index/share_jiqiao")) {
                store.shareVisit(params, ex.getRemoteAddress().getAddress().getHostAddress());
                send(ex, 200, "text/html; charset=utf-8", "<html><body>感谢您的支持！</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("web/index/agent")) {
                String page = store.agentVisit(params.getOrDefault("uid", ""), ex.getRemoteAddress().getAddress().getHostAddress());
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("office/index/app")) {
                String page = store.viewer(params.getOrDefault("wpsurl", ""));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("web/")) {
                String page = store.page(params.getOrDefault("id", ""));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope = store.handle(path, params, ex.getRemoteAddress().getAddress().getHostAddress());
            send(ex, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", 0);
            envelope.addProperty("message", "请求有误");
            envelope.addProperty("data", "");
            send(ex, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The request cipher: base64url of UTF-8 text, no padding. */
    private static String decode(String args) {
        return new String(Base64.getUrlDecoder().decode(args), StandardCharsets.UTF_8);
    }

    /** Splits k=v&k2=v2 on '&' and the first '='; percent-decodes only plain (not enciphered) text. */
    private static Map<String, String> parse(String text, boolean percentDecode) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(percentDecode ? URLDecoder.decode(k, StandardCharsets.UTF_8) : k, percentDecode ? URLDecoder.decode(v, StandardCharsets.UTF_8) : v);
        }
        return map;
    }
}
